/*
 * Holds an id, two names, an image URL and a ConcessionItemsModel list; only isExpFlag has a
 * default, false.
 */
package com.belrodex.foodbeverage

import java.util.ArrayList

@Suppress("PropertyName")
class TabModel {
    lateinit var id: String
    var isExpFlag: Boolean = false
    lateinit var name: String
    lateinit var nameAlt: String
    lateinit var concessionItems: ArrayList<ConcessionItemsModel>
    lateinit var tabImageUrl: String
}
