/*
 * Wraps a list of Cinemaslist entries with a Status; both start null, and the getters return the
 * stored references, so callers check for null before use.
 */
package com.belrodex.utils.serviceresponse;

import com.belrodex.models.Cinemaslist;

import java.util.ArrayList;

public class LocationResp {
    ArrayList<Cinemaslist>cinemasList;

    public ArrayList<Cinemaslist> getCinemasList() {
        return cinemasList;
    }

    public void setCinemasList(ArrayList<Cinemaslist> cinemasList) {
        this.cinemasList = cinemasList;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    Status status;
}
