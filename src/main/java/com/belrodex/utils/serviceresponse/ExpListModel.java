/*
 * Describes one experience at a cinema: the name in two forms, show times, a favourite flag, the
 * cinema id and name, and notes. It implements Serializable. Through explist an instance can hold
 * further ExpListModel entries, so a tree of experiences can be built from this one type.
 */
package com.belrodex.utils.serviceresponse;

import com.belrodex.models.ShowTimeList;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpListModel implements Serializable {

    String Experiencename;
    String ExperiencenameAlt;
    /**
     * Null until setShowtimelist is called; the getter hands back the same list reference rather
     * than a copy.
     */
    ArrayList<ShowTimeList>showtimelist;
    /**
     * The flag is kept as a String, not a boolean, so its values are whatever the caller stores.
     */
    String FavouriteFlag;
    /**
     * A nested list of the same type, null until set; code that walks it recursively must check
     * each level for null before iterating.
     */
    ArrayList<ExpListModel> explist;
    String CinemaId;
    String Cinemaname;
    String experienceNotes;

    public String getExperiencenameAlt() {
        return ExperiencenameAlt;
    }

    public void setExperiencenameAlt(String experiencenameAlt) {
        ExperiencenameAlt = experiencenameAlt;
    }

    public String getExperienceNotes() {
        return experienceNotes;
    }

    public void setExperienceNotes(String experienceNotes) {
        this.experienceNotes = experienceNotes;
    }

    public String getExperiencename() {
        return Experiencename;
    }

    public void setExperiencename(String experiencename) {
        Experiencename = experiencename;
    }

    public ArrayList<ShowTimeList> getShowtimelist() {
        return showtimelist;
    }

    public void setShowtimelist(ArrayList<ShowTimeList> showtimelist) {
        this.showtimelist = showtimelist;
    }

    public ArrayList<ExpListModel> getExplist() {
        return explist;
    }

    public void setExplist(ArrayList<ExpListModel> explist) {
        this.explist = explist;
    }

    public String getFavouriteFlag() {
        return FavouriteFlag;
    }

    public void setFavouriteFlag(String favouriteFlag) {
        FavouriteFlag = favouriteFlag;
    }

    public String getCinemaId() {
        return CinemaId;
    }

    public void setCinemaId(String cinemaId) {
        CinemaId = cinemaId;
    }

    public String getCinemaname() {
        return Cinemaname;
    }

    public void setCinemaname(String cinemaname) {
        Cinemaname = cinemaname;
    }
}
