/*
 * Holds one rating filter option: display text, value, an image reference and a text selection
 * marker that starts empty.
 */
package com.belrodex.models;

public class Ratinglist {
    String DisplayText;
    String DisplayValue;
    String isSelect="";
    /**
     * Image reference shown with the option; Genrelist and Languagelist have no such field.
     */
    String DisplayImage;

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getDisplayText() {
        return DisplayText;
    }

    public void setDisplayText(String displayText) {
        DisplayText = displayText;
    }

    public String getDisplayValue() {
        return DisplayValue;
    }

    public void setDisplayValue(String displayValue) {
        DisplayValue = displayValue;
    }

    public String getDisplayImage() {
        return DisplayImage;
    }

    public void setDisplayImage(String displayImage) {
        DisplayImage = displayImage;
    }
}
