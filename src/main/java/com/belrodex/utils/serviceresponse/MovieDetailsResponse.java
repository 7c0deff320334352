/*
 * Movie details from a response: a status plus eight strings, run time, rating and trailer URL
 * among them. Nothing is parsed or checked here, so callers convert genre or run time themselves
 * and must handle null for anything the response leaves out.
 */
package com.belrodex.utils.serviceresponse;

/**
 * Movie details; every value is a String.
 */
public class MovieDetailsResponse {
    Status status;
    String language;
    String subTitle;
    String genreId;
    String castandCrew;
    String synopsis;
    String runTimeDisplay;
    String rating;
    String trailerUrl;

    public Status getStatus() {
        return status;
    }

    public String getLanguage() {
        return language;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getGenreId() {
        return genreId;
    }

    public String getCastandCrew() {
        return castandCrew;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getRunTimeDisplay() {
        return runTimeDisplay;
    }

    public String getRating() {
        return rating;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }
}
