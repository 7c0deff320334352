/*
 * Holds one language filter option with display text, value and a text selection marker that
 * starts as an empty string, so an untouched option is neither "true" nor "false".
 */
package com.belrodex.models;

public class Languagelist {
    String DisplayText;
    String DisplayValue;
    String isSelect="";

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
}
