package com.belrodex.foodbeverage

/**
 * Fields without defaults are lateinit, so reading one before the parser or caller sets it throws
 * UninitializedPropertyAccessException; toString reads all of them and will throw the same way.
 */
class FbDetailsModel {
    lateinit var Tabname:String
    lateinit var TabnameAlt:String
    lateinit var ParentDescription:String
    lateinit var ParentDescriptionAlt:String
    lateinit var Description:String
    lateinit var DescriptionAlt:String
    lateinit var ItemId:String
    lateinit var HeadOfficeItemCode:String
    lateinit var ItemType:String
    lateinit var Quantity:String
    lateinit var ItemPrice:String
    lateinit var TotalPrice:String
    /**
     * ModifiersText, Modifiers and Packages default to empty, so they are safe to read when the
     * response omits them.
     */
    var ModifiersText:String=""


     var Modifiers:ArrayList<ModifyModel> = arrayListOf()
     var Packages:ArrayList<PackageModel> = arrayListOf()

    override fun toString(): String {
        return "FbDetailsModel(Tabname='$Tabname', TabnameAlt='$TabnameAlt', ParentDescription='$ParentDescription', ParentDescriptionAlt='$ParentDescriptionAlt', Description='$Description', DescriptionAlt='$DescriptionAlt', ItemId='$ItemId', HeadOfficeItemCode='$HeadOfficeItemCode', ItemType='$ItemType', Quantity='$Quantity', ItemPrice='$ItemPrice', TotalPrice='$TotalPrice', ModifiersText='$ModifiersText', Modifiers=$Modifiers, Packages=$Packages)"
    }


}
