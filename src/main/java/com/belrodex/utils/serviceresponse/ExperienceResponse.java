/*
 * Bundles a Status, two URL strings and a list of ListOfAppExperience entries; the accessors only
 * store and return the references.
 */
package com.belrodex.utils.serviceresponse;

import java.util.ArrayList;

public class ExperienceResponse {

    private Status status;
    private String cinemasUrl;
    private String experienceUrl;
    /**
     * The explicit null matches the default, so callers must check for null before iterating if
     * setListOfAppExperience was never called.
     */
    private ArrayList<ListOfAppExperience> listOfAppExperience = null;

    public ArrayList<ListOfAppExperience> getListOfAppExperience() {
        return listOfAppExperience;
    }

    public void setListOfAppExperience(ArrayList<ListOfAppExperience> listOfAppExperience) {
        this.listOfAppExperience = listOfAppExperience;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getCinemasUrl() {
        return cinemasUrl;
    }

    public void setCinemasUrl(String cinemasUrl) {
        this.cinemasUrl = cinemasUrl;
    }

    public String getExperienceUrl() {
        return experienceUrl;
    }

    public void setExperienceUrl(String experienceUrl) {
        this.experienceUrl = experienceUrl;
    }

}
