/*
 * Holds a combo option's identifiers, two descriptions and a selection flag, initially false.
 */
package com.belrodex.foodbeverage

class ComboItems {
    lateinit var id: String

    lateinit var description: String

    lateinit var descriptionAlt: String

    lateinit var headOfficeItemCode: String

    var checkFlag = false
}
