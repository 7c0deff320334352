package com.belrodex.foodbeverage

@Suppress("PropertyName")
class PackageModel {
    lateinit var Description: String

    lateinit var DescriptionAlt: String

    lateinit var ItemId: String

    /**
     * Defaults to an empty string, so this field can be read before it is assigned, unlike the
     * lateinit fields.
     */
    var PriceInCents: String = ""

    lateinit var ParentItemId: String

    override fun toString(): String {
        return "PackageModel(Description='$Description', DescriptionAlt='$DescriptionAlt', ItemId='$ItemId', PriceInCents='$PriceInCents', ParentItemId='$ParentItemId')"
    }
}
