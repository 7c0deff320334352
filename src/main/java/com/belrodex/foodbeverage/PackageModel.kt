/*
 * Gson fills these fields from the capitalized JSON keys named in SerializedName.
 */
package com.belrodex.foodbeverage

import com.google.gson.annotations.SerializedName

@Suppress("PropertyName")
class PackageModel {
    @SerializedName("Description") lateinit var description: String

    @SerializedName("DescriptionAlt") lateinit var descriptionAlt: String

    @SerializedName("ItemId") lateinit var itemId: String

    /**
     * Gson matches this field by its own name and leaves it empty when the JSON lacks the key.
     */
    var PriceInCents: String = ""

    @SerializedName("ParentItemId") lateinit var parentItemId: String

    /**
     * Throws unless all four lateinit fields are set.
     */
    override fun toString(): String {
        return "PackageModel(Description='$description', DescriptionAlt='$descriptionAlt', ItemId='$itemId', PriceInCents='$PriceInCents', ParentItemId='$parentItemId')"
    }
}
