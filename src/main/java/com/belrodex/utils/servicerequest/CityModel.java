/*
 * Mutable pair of display text and display value with no declared constructor, so both fields stay
 * null until their setters run.
 */
package com.belrodex.utils.servicerequest;

public class CityModel {

    String DisplayText,DisplayValue;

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
