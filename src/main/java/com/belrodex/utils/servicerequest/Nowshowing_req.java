/*
 * Mutable holder for a cinema id, dataFrom and app language, built with the default constructor
 * and filled through setters.
 */
package com.belrodex.utils.servicerequest;

public class Nowshowing_req {

    String CinemaID, dataFrom, appLanguage;

    public String getCinemaID() {
        return CinemaID;
    }

    public void setCinemaID(String cinemaID) {
        CinemaID = cinemaID;
    }

    /**
     * Lists the fields in declaration order with single-quoted values; an unset field prints as
     * null, e.g. CinemaID='null'.
     */
    @Override
    public String toString() {
        return "Nowshowing_req{" +
                "CinemaID='" + CinemaID + '\'' +
                ", dataFrom='" + dataFrom + '\'' +
                ", appLanguage='" + appLanguage + '\'' +
                '}';
    }

    public String getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(String dataFrom) {
        this.dataFrom = dataFrom;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }



}
