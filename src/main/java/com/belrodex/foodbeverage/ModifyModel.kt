package com.belrodex.foodbeverage

import com.google.gson.annotations.SerializedName

class ModifyModel {
    @SerializedName("Description") lateinit var description: String

    @SerializedName("DescriptionAlt") lateinit var descriptionAlt: String

    @SerializedName("Id") lateinit var id: String

    var ModifierTotal: String = ""

    @SerializedName("PriceInCents") var priceInCents: String = ""

    /**
     * Reading any unassigned lateinit field here throws, so call toString only after Description,
     * DescriptionAlt and Id are set.
     */
    override fun toString(): String {
        return "ModifyModel(Description='$description', DescriptionAlt='$descriptionAlt', Id='$id', PriceInCents='$priceInCents', ModifierTotal='$ModifierTotal')"
    }
}
