/*
 * Holds three lists for a coming-soon filter: filter dates, genres and languages. It has plain
 * getters and setters.
 */
package com.belrodex.servicecall;

import java.util.ArrayList;

public class FilterlistComingSoon {
    /**
     * Each list field stays null until its setter runs or a deserializer fills it. The setters
     * store the given reference without copying it.
     */
    ArrayList<FilterDateListComing>FilterDateList ;
    ArrayList<GenreListComing>     GenreList ;
    ArrayList<LanguageListComing>  LanguageList ;

    public ArrayList<FilterDateListComing> getFilterDateList() {
        return FilterDateList;
    }

    public void setFilterDateList(ArrayList<FilterDateListComing> filterDateList) {
        FilterDateList = filterDateList;
    }

    public ArrayList<GenreListComing> getGenreList() {
        return GenreList;
    }

    public void setGenreList(ArrayList<GenreListComing> genreList) {
        GenreList = genreList;
    }

    public ArrayList<LanguageListComing> getLanguageList() {
        return LanguageList;
    }

    public void setLanguageList(ArrayList<LanguageListComing> languageList) {
        LanguageList = languageList;
    }
}
