/*
 * Plain data holder for one show date at one cinema: a passing date, a display date and a day, the
 * cinema id with two forms of its name, and the list of experiences for that date. Unlike the
 * neighbouring row and showtime holders, it does not implement Serializable.
 */
package com.belrodex.models;

import com.belrodex.utils.serviceresponse.ExpListModel;

import java.util.ArrayList;

public class ShowDateTime {
    String PassingDate;
    String ShowDate;
    String ShowDay;
    String CinemanameDisplay;
    String CinemaId;
    String Cinemaname;

    public String getPassingDate() {
        return PassingDate;
    }

    public void setPassingDate(String passingDate) {
        PassingDate = passingDate;
    }

    public String getShowDate() {
        return ShowDate;
    }

    public void setShowDate(String showDate) {
        ShowDate = showDate;
    }

    public String getShowDay() {
        return ShowDay;
    }

    public void setShowDay(String showDay) {
        ShowDay = showDay;
    }

    public String getCinemanameDisplay() {
        return CinemanameDisplay;
    }

    public void setCinemanameDisplay(String cinemanameDisplay) {
        CinemanameDisplay = cinemanameDisplay;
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

    public ArrayList<ExpListModel> getExplist() {
        return explist;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getExplist.
     */
    public void setExplist(ArrayList<ExpListModel> explist) {
        this.explist = explist;
    }

    ArrayList<ExpListModel> explist;
}
