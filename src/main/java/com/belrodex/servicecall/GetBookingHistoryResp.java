/*
 * Pairs a service status with a list of booking history entries. The getter returns the stored
 * list itself rather than a copy.
 */
package com.belrodex.servicecall;

import com.belrodex.utils.serviceresponse.Status;

import java.util.ArrayList;

public class GetBookingHistoryResp {
    Status status;
    ArrayList<ListOfAppBookinghistory> listOfAppBookingHistory;

    public Status getStatus() {
        return status;
    }

    public ArrayList<ListOfAppBookinghistory> getListOfAppBookingHistory() {
        return listOfAppBookingHistory;
    }
}
