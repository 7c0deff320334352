/*
 * Groups the six option lists of a filter screen: time, cinemas, rating, experience, genre and
 * language. No list is created here, so every getter returns null until the matching setter has
 * run. Setters keep the caller's list reference and getters hand back that same object, so changes
 * made through one holder are seen by everyone who read the list.
 */
package com.belrodex.models;

import java.util.ArrayList;

public class CollectionsFilterList {
    ArrayList<Filterlist>FilterTimeList;
    ArrayList<Cinemaslist>CinemasList;
    ArrayList<Ratinglist>ratingList;
    ArrayList<Experiencelist>ExperienceList;
    ArrayList<Genrelist>GenreList;
    ArrayList<Languagelist>LanguageList;

    public ArrayList<Filterlist> getFilterTimeList() {
        return FilterTimeList;
    }

    public void setFilterTimeList(ArrayList<Filterlist> filterTimeList) {
        FilterTimeList = filterTimeList;
    }

    public ArrayList<Cinemaslist> getCinemasList() {
        return CinemasList;
    }

    public void setCinemasList(ArrayList<Cinemaslist> cinemasList) {
        CinemasList = cinemasList;
    }

    public ArrayList<Ratinglist> getRatingList() {
        return ratingList;
    }

    public void setRatingList(ArrayList<Ratinglist> ratingList) {
        this.ratingList = ratingList;
    }

    public ArrayList<Experiencelist> getExperienceList() {
        return ExperienceList;
    }

    public void setExperienceList(ArrayList<Experiencelist> experienceList) {
        ExperienceList = experienceList;
    }

    public ArrayList<Genrelist> getGenreList() {
        return GenreList;
    }

    public void setGenreList(ArrayList<Genrelist> genreList) {
        GenreList = genreList;
    }

    public ArrayList<Languagelist> getLanguageList() {
        return LanguageList;
    }

    public void setLanguageList(ArrayList<Languagelist> languageList) {
        LanguageList = languageList;
    }
}
