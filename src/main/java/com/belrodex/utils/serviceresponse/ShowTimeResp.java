/*
 * Status plus the cinema times, with the same element type as ShowDateResp's list under a
 * different field name; it reads as null when absent.
 */
package com.belrodex.utils.serviceresponse;

import com.belrodex.models.ShowDateTime;

import java.util.ArrayList;

public class ShowTimeResp {
    Status status;
    ArrayList<ShowDateTime> cinematimelist;

    public Status getStatus() {
        return status;
    }

    public ArrayList<ShowDateTime> getCinematimelist() {
        return cinematimelist;
    }
}
