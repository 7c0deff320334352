/*
 * Holds one alternate item's text, price strings and modifier groups, plus mutable selection and
 * count state.
 */
package com.belrodex.foodbeverage

class AlternateItemsModel {

    /**
     * Each lateinit field throws if read before it is assigned, so set all of them before use.
     */
    lateinit var id: String

    lateinit var description: String

    lateinit var descriptionAlt: String

    lateinit var extendedDescription: String

    lateinit var itemPrice: String

    lateinit var itemPrice_dummy: String

    lateinit var hOPK: String

    lateinit var modifierGroups:ArrayList<ModifierGroupsModel>

    var headOfficeItemCode = ""

    var checkFlag = false

    var subItemTotal = 0

    var subItemCount = 0
}
