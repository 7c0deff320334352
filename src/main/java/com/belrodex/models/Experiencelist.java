/*
 * Holds one experience filter option: display text, value, an image reference and a string
 * selection marker that starts empty rather than "false".
 */
package com.belrodex.models;

public class Experiencelist {
    String DisplayText;
    String DisplayValue;
    /**
     * Kept as text, so selection checks must compare strings, and the empty default is distinct
     * from "false".
     */
    String isSelect="";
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
