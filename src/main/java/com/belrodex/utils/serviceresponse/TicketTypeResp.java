/*
 * Carries a Status, a list of TiktTyp entries and a Notes string; all three are null until set,
 * and the list getter hands back the stored reference.
 */
package com.belrodex.utils.serviceresponse;

import com.belrodex.models.TiktTyp;

import java.util.ArrayList;

public class TicketTypeResp {
    Status status;
    ArrayList<TiktTyp>stlist;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public ArrayList<TiktTyp> getStlist() {
        return stlist;
    }

    public void setStlist(ArrayList<TiktTyp> stlist) {
        this.stlist = stlist;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    private String Notes;
}
