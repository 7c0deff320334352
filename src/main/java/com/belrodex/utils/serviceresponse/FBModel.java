/*
 * Holds one item's image URL, tab name, quantity, description, parent description, modifiers and
 * package items, all as Strings. It is Serializable and serves as the element type of the item
 * lists in ConfirtDetailResp and SeatBlockResp.
 */
package com.belrodex.utils.serviceresponse;

import java.io.Serializable;

public class FBModel implements Serializable {
    /**
     * Only FoodImgURL starts as an empty string; the other fields stay null until set.
     */
    String FoodImgURL="";
    String TabName;
    /**
     * Quantity is text, so it must be parsed before any arithmetic.
     */
    String qty;
    String Description;
    String ParentDescription;
    /**
     * Modifiers and PackageItems are single strings, not lists, so any splitting into parts is
     * left to the caller.
     */
    String Modifiers;
    String PackageItems;

    public String getPackageItems() {
        return PackageItems;
    }

    public void setPackageItems(String packageItems) {
        PackageItems = packageItems;
    }

    public String getFoodImgURL() {
        return FoodImgURL;
    }

    public void setFoodImgURL(String foodImgURL) {
        FoodImgURL = foodImgURL;
    }

    public String getTabName() {
        return TabName;
    }

    public void setTabName(String tabName) {
        TabName = tabName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getParentDescription() {
        return ParentDescription;
    }

    public void setParentDescription(String parentDescription) {
        ParentDescription = parentDescription;
    }

    public String getModifiers() {
        return Modifiers;
    }

    public void setModifiers(String modifiers) {
        Modifiers = modifiers;
    }
}
