/*
 * Mutable holder for one modifier's id, texts and price strings; its lateinit fields throw if read
 * before assignment.
 */
package com.belrodex.foodbeverage

@Suppress("PropertyName")
class ModifierItem {
    lateinit var id: String
    lateinit var description: String
    lateinit var descriptionAlt: String
    lateinit var priceInCents: String
    lateinit var modifierTotal: String
    lateinit var itemPrice: String
    var checkFlag: Boolean = false
}
