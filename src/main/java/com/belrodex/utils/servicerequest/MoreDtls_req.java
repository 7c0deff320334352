/*
 * Mutable holder for a movie id, dataFrom and app language; there is no declared constructor, so
 * every field starts null until its setter is called.
 */
package com.belrodex.utils.servicerequest;

public class MoreDtls_req {

    String movieid, dataFrom, appLanguage;

    public String getMovieid() {
        return movieid;
    }

    public void setMovieid(String movieid) {
        this.movieid = movieid;
    }

    /**
     * Wraps each value in single quotes, so a null field appears as the text null rather than
     * being left out, e.g. movieid='null'.
     */
    @Override
    public String toString() {
        return "MoreDtls_req{" +
                "movieid='" + movieid + '\'' +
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
