/*
 * Carries the content of filter sections. Each of time, cinema location, experience, rating, genre
 * and language has a title string and a list of option objects, and time, genre and language also
 * have separate "_coming" titles and lists that use the servicecall option types. Nothing is
 * computed or validated here: each field stays null until its setter runs, and setters store the
 * list reference they are given.
 */
package com.belrodex.models;

import com.belrodex.servicecall.FilterDateListComing;
import com.belrodex.servicecall.GenreListComing;
import com.belrodex.servicecall.LanguageListComing;

import java.util.ArrayList;

public class Data {

    private String time_tittle;
    private String location_tittle;
    private String exp_tittle;
    private String rating_tittle;
    private String genres_tittle;
    private String genres_tittle_coming;
    private String language_tittle;
    private String language_tittle_coming;
    /**
     * Stored as given with no checks and 0 until setType runs; nothing in this class reads it.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Despite the child_text names, these fields hold lists of option objects: Filterlist for
     * time, Cinemaslist for location and Experiencelist for experience.
     */
    private ArrayList<Filterlist> time_child_text;
    private ArrayList<Cinemaslist> location_child_text;
    private ArrayList<Experiencelist> exp_child_text;
    /**
     * The _URL fields also hold option objects, Ratinglist, Genrelist and Languagelist, not
     * addresses.
     */
    private ArrayList<Ratinglist> rating_URL;
    private ArrayList<Genrelist> genres_URL;
    private ArrayList<Languagelist> language_URL;


    public String getLocation_tittle() {
        return location_tittle;
    }

    public void setLocation_tittle(String location_tittle) {
        this.location_tittle = location_tittle;
    }

    public ArrayList<Cinemaslist> getLocation_child_text() {
        return location_child_text;
    }

    public void setLocation_child_text(ArrayList<Cinemaslist> location_child_text) {
        this.location_child_text = location_child_text;
    }

    public String getExp_tittle() {
        return exp_tittle;
    }

    public void setExp_tittle(String exp_tittle) {
        this.exp_tittle = exp_tittle;
    }

    public ArrayList<Experiencelist> getExp_child_text() {
        return exp_child_text;
    }

    public void setExp_child_text(ArrayList<Experiencelist> exp_child_text) {
        this.exp_child_text = exp_child_text;
    }

    public String getTime_tittle() {
        return time_tittle;
    }

    public void setTime_tittle(String time_tittle) {
        this.time_tittle = time_tittle;
    }

    public ArrayList<Filterlist> getTime_child_text() {
        return time_child_text;
    }

    public void setTime_child_text(ArrayList<Filterlist> time_child_text) {
        this.time_child_text = time_child_text;
    }

    public String getRating_tittle() {
        return rating_tittle;
    }

    public void setRating_tittle(String rating_tittle) {
        this.rating_tittle = rating_tittle;
    }

    public ArrayList<Ratinglist> getRating_URL() {
        return rating_URL;
    }

    public void setRating_URL(ArrayList<Ratinglist> rating_URL) {
        this.rating_URL = rating_URL;
    }

    public String getGenres_tittle() {
        return genres_tittle;
    }

    public void setGenres_tittle(String genres_tittle) {
        this.genres_tittle = genres_tittle;
    }

    public ArrayList<Genrelist> getGenres_URL() {
        return genres_URL;
    }

    public void setGenres_URL(ArrayList<Genrelist> genres_URL) {
        this.genres_URL = genres_URL;
    }

    public String getLanguage_tittle() {
        return language_tittle;
    }

    public void setLanguage_tittle(String language_tittle) {
        this.language_tittle = language_tittle;
    }

    public ArrayList<Languagelist> getLanguage_URL() {
        return language_URL;
    }

    public void setLanguage_URL(ArrayList<Languagelist> language_URL) {
        this.language_URL = language_URL;
    }

    /**
     * Title for the upcoming time section; it pairs with time_child_text_coming, which is declared
     * below the accessors.
     */
    private String time_tittle_coming;

    public String getTime_tittle_coming() {
        return time_tittle_coming;
    }

    public void setTime_tittle_coming(String time_tittle_coming) {
        this.time_tittle_coming = time_tittle_coming;
    }

    public ArrayList<FilterDateListComing> getTime_child_text_coming() {
        return time_child_text_coming;
    }

    public void setTime_child_text_coming(ArrayList<FilterDateListComing> time_child_text_coming) {
        this.time_child_text_coming = time_child_text_coming;
    }

    /**
     * Upcoming time options use FilterDateListComing instead of the Filterlist type of the current
     * list, so the two lists cannot be swapped.
     */
    private ArrayList<FilterDateListComing> time_child_text_coming;


    public String getGenres_tittle_coming() {
        return genres_tittle_coming;
    }

    public void setGenres_tittle_coming(String genres_tittle_coming) {
        this.genres_tittle_coming = genres_tittle_coming;
    }

    public ArrayList<GenreListComing> getGenres_URL_coming() {
        return genres_URL_coming;
    }

    public void setGenres_URL_coming(ArrayList<GenreListComing> genres_URL_coming) {
        this.genres_URL_coming = genres_URL_coming;
    }

    /**
     * Upcoming genre options as GenreListComing, kept apart from genres_URL.
     */
    private ArrayList<GenreListComing> genres_URL_coming;

    public String getLanguage_tittle_coming() {
        return language_tittle_coming;
    }

    public void setLanguage_tittle_coming(String language_tittle_coming) {
        this.language_tittle_coming = language_tittle_coming;
    }

    public ArrayList<LanguageListComing> getLanguage_URL_coming() {
        return language_URL_coming;
    }

    public void setLanguage_URL_coming(ArrayList<LanguageListComing> language_URL_coming) {
        this.language_URL_coming = language_URL_coming;
    }

    /**
     * Upcoming language options as LanguageListComing, kept apart from language_URL.
     */
    private ArrayList<LanguageListComing> language_URL_coming;

}
