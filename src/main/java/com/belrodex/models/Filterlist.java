package com.belrodex.models;

/**
 * Time filter option. isSelect starts empty; the filter screen sets it to "true" or "false".
 */
public class Filterlist  {
    String isSelect="";
    String DisplayText;
    String DisplayValue;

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
