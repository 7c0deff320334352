/*
 * Serializable data holder pairing one physical row name with the list of seats in that row. Both
 * are read and written only through plain getters and setters.
 */
package com.belrodex.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SeatRowListModel implements Serializable {

    String PhysicalName;

    public ArrayList<SeatListModel> getSeatlist() {
        return seatlist;
    }

    public void setSeatlist(ArrayList<SeatListModel> seatlist) {
        this.seatlist = seatlist;
    }

    ArrayList<SeatListModel> seatlist;

    public String getPhysicalName() {
        return PhysicalName;
    }

    public void setPhysicalName(String physicalName) {
        PhysicalName = physicalName;
    }
}
