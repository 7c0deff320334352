/*
 * Status plus the available show dates; the list has the same element type as ShowTimeResp's
 * times, and reads as null when absent.
 */
package com.belrodex.utils.serviceresponse;

import com.belrodex.models.ShowDateTime;

import java.util.ArrayList;

public class ShowDateResp {
    Status status;
    ArrayList<ShowDateTime> showdatelist;

    public Status getStatus() {
        return status;
    }

    public ArrayList<ShowDateTime> getShowdatelist() {
        return showdatelist;
    }
}
