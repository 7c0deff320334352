/*
 * Describes one concession item with its modifier groups, combo options, alternates, price fields,
 * and running count and total.
 */
package com.belrodex.foodbeverage

class ConcessionItemsModel {
    lateinit var id: String

    lateinit var description: String

    lateinit var descriptionAlt: String

    /**
     * Modifier and combo lists start empty, unlike alternateItems, which throws if read before it
     * is assigned.
     */
    var modifierGroups = ArrayList<ModifierGroupsModel>()

    var comboItems = ArrayList<ComboModel>()

    lateinit var itemImageUrl: String

    var itemPrice = 0.0

    lateinit var foodtype: String

    lateinit var priceInCents: String

    lateinit var itemPrice_dummy: String

    var headOfficeItemCode = ""

    var footItemCount = 0

    var itemTotal = 0.0

    lateinit var flvourHeaderDesc:String

    lateinit var  alternateItems:ArrayList<AlternateItemsModel>

}
