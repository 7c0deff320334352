package com.belrodex.foodbeverage

class ModifyModel {
    lateinit var Description: String

    lateinit var DescriptionAlt: String

    lateinit var Id: String

    lateinit var ModifierTotal: String

    var PriceInCents: String = ""

    /**
     * Reading any unassigned lateinit field here throws, so call toString only after Description,
     * DescriptionAlt, Id and ModifierTotal are set.
     */
    override fun toString(): String {
        return "ModifyModel(Description='$Description', DescriptionAlt='$DescriptionAlt', Id='$Id', PriceInCents='$PriceInCents', ModifierTotal='$ModifierTotal')"
    }
}
