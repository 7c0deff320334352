/*
 * Describes a screen's seat layout: the screen name in two forms, a list of SeatAreaListModel
 * areas, a seat count and a Status.
 */
package com.belrodex.utils.serviceresponse;

import com.belrodex.models.SeatAreaListModel;

import java.util.ArrayList;

public class SeatLayoutModel {
    String ScreenName;
    String ScreenNameAlt;
    /**
     * Null until setArealist runs.
     */
    ArrayList<SeatAreaListModel>arealist;
    /**
     * A primitive int, so it reads 0 before any set rather than null; it is stored as given and is
     * not derived from arealist.
     */
    int seat_count;

    Status status;

    public String getScreenName() {
        return ScreenName;
    }

    public void setScreenName(String screenName) {
        ScreenName = screenName;
    }

    public int getSeat_count() {
        return seat_count;
    }

    public void setSeat_count(int seat_count) {
        this.seat_count = seat_count;
    }

    public String getScreenNameAlt() {
        return ScreenNameAlt;
    }

    public void setScreenNameAlt(String screenNameAlt) {
        ScreenNameAlt = screenNameAlt;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public ArrayList<SeatAreaListModel> getArealist() {
        return arealist;
    }

    public void setArealist(ArrayList<SeatAreaListModel> arealist) {
        this.arealist = arealist;
    }
}
