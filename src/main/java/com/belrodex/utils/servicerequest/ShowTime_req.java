/*
 * Mutable holder for show-time lookup values (movie id, cinema id, Date, app language, timing,
 * experience and dataFrom), created empty and filled through setters, with toString rendering all
 * seven.
 */
package com.belrodex.utils.servicerequest;

public class ShowTime_req {

    /**
     * Date here is a String field, not java.util.Date; setDate's parameter date differs only by
     * case, so the bare assignment Date = date writes the field.
     */
    String movieid, cinemaid, Date, appLanguage, timing, experience, dataFrom;

    public String getMovieid() {
        return movieid;
    }

    public void setMovieid(String movieid) {
        this.movieid = movieid;
    }

    public String getCinemaid() {
        return cinemaid;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setCinemaid(String cinemaid) {
        this.cinemaid = cinemaid;
    }

    /**
     * Prints the fields in declaration order with single-quoted values, so unset ones show as
     * null, e.g. timing='null'.
     */
    @Override
    public String toString() {
        return "ShowTime_req{" +
                "movieid='" + movieid + '\'' +
                ", cinemaid='" + cinemaid + '\'' +
                ", Date='" + Date + '\'' +
                ", appLanguage='" + appLanguage + '\'' +
                ", timing='" + timing + '\'' +
                ", experience='" + experience + '\'' +
                ", dataFrom='" + dataFrom + '\'' +
                '}';
    }

    public String getTiming() {
        return timing;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public String getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(String dataFrom) {
        this.dataFrom = dataFrom;
    }

}
