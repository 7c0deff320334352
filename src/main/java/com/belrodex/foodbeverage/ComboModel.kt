/*
 * Groups combo items under an id and parent id; quantity starts at zero.
 */
package com.belrodex.foodbeverage

class ComboModel {
    lateinit var id: String

    lateinit var parentId: String

    lateinit var description: String

    lateinit var descriptionAlt: String

    lateinit var item:ArrayList<ComboItems>

    var quantity = 0

}
