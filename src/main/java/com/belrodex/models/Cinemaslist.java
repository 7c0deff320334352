/*
 * Holds one cinema's ID, name and alternate name plus two independent selection markers, a string
 * that defaults to "false" and a boolean that defaults to false; setting one never updates the
 * other.
 */
package com.belrodex.models;

public class Cinemaslist {
    /**
     * Unlike the other filter option models, whose isSelect starts empty, this marker starts as
     * the text "false".
     */
    String isSelect="false";
    private boolean boolSel=false;

    public String getNameAlt() {
        return NameAlt;
    }

    public void setNameAlt(String nameAlt) {
        NameAlt = nameAlt;
    }

    String ID;
    String Name;
    String NameAlt;

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isBoolSel() {
        return boolSel;
    }

    public void setBoolSel(boolean boolSel) {
        this.boolSel = boolSel;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {

        this.ID = ID;
    }
}
