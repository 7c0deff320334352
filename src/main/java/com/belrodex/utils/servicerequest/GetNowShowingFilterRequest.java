/*
 * Collects eight filter values, from CinemaID through dataFrom, as package-private strings.
 */
package com.belrodex.utils.servicerequest;

public class GetNowShowingFilterRequest {

    String CinemaID,Rating,Genre,Language,Time,Experience,appLanguage,dataFrom;

    /**
     * Arguments map to fields by position, so swapping two String arguments at a call site still
     * compiles but stores them in the wrong fields.
     */
    public GetNowShowingFilterRequest(String CinemaID, String Rating, String Genre, String Language, String Time, String Experience,
                                      String appLanguage, String dataFrom) {
        this.CinemaID = CinemaID;
        this.Rating = Rating;
        this.Genre = Genre;
        this.Language = Language;
        this.Time = Time;
        this.Experience = Experience;
        this.appLanguage = appLanguage;
        this.dataFrom = dataFrom;
    }
}
