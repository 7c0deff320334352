/*
 * Mutable holder for a group's id, description, three quantity values kept as strings, and its
 * ModifierItem list.
 */
package com.belrodex.foodbeverage

import java.util.ArrayList

@Suppress("PropertyName")
class ModifierGroupsModel {
    lateinit var id: String
    lateinit var description: String
    lateinit var minimumQuantity: String
    lateinit var maximumQuantity: String
    lateinit var freeQuantity: String
    lateinit var modifiers: ArrayList<ModifierItem>
}
