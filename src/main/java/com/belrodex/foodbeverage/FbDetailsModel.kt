/*
 * Gson-mapped model of one food and beverage line item, filled from the JSON keys named in each
 * @SerializedName, so renaming a Kotlin property does not change the wire format. The String
 * fields are lateinit, so reading one whose key never arrived throws, while the modifier text and
 * the Modifiers and Packages lists start empty when their keys are absent.
 */
package com.belrodex.foodbeverage

import com.google.gson.annotations.SerializedName

class FbDetailsModel {
    @SerializedName("Tabname") lateinit var tabname:String
    @SerializedName("TabnameAlt") lateinit var tabnameAlt:String
    @SerializedName("ParentDescription") lateinit var parentDescription:String
    @SerializedName("ParentDescriptionAlt") lateinit var parentDescriptionAlt:String
    @SerializedName("Description") lateinit var description:String
    @SerializedName("DescriptionAlt") lateinit var descriptionAlt:String
    @SerializedName("ItemId") lateinit var itemId:String
    @SerializedName("HeadOfficeItemCode") lateinit var headOfficeItemCode:String
    @SerializedName("ItemType") lateinit var itemType:String
    @SerializedName("Quantity") lateinit var quantity:String
    @SerializedName("ItemPrice") lateinit var itemPrice:String
    @SerializedName("TotalPrice") lateinit var totalPrice:String
    @SerializedName("ModifiersText") var modifiersText:String=""


     @SerializedName("Modifiers") var modifiers:ArrayList<ModifyModel> = arrayListOf()
     @SerializedName("Packages") var packages:ArrayList<PackageModel> = arrayListOf()

    /**
     * Reads every lateinit field, so it throws if any of them was never set.
     */
    override fun toString(): String {
        return "FbDetailsModel(Tabname='$tabname', TabnameAlt='$tabnameAlt', ParentDescription='$parentDescription', ParentDescriptionAlt='$parentDescriptionAlt', Description='$description', DescriptionAlt='$descriptionAlt', ItemId='$itemId', HeadOfficeItemCode='$headOfficeItemCode', ItemType='$itemType', Quantity='$quantity', ItemPrice='$itemPrice', TotalPrice='$totalPrice', ModifiersText='$modifiersText', Modifiers=$modifiers, Packages=$packages)"
    }


}
