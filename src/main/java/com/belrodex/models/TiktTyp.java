/*
 * Plain, non-Serializable holder of four strings: a class name and its display form, an area code,
 * and an availability value kept as text rather than as a number.
 */
package com.belrodex.models;

public class TiktTyp {
    String ClassName;
    String ClassNameDisplay;

    public String getClassNameDisplay() {
        return ClassNameDisplay;
    }

    public void setClassNameDisplay(String classNameDisplay) {
        ClassNameDisplay = classNameDisplay;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    public String getAvailable() {
        return Available;
    }

    public void setAvailable(String available) {
        Available = available;
    }

    String AreaCode;
    String Available;
}
