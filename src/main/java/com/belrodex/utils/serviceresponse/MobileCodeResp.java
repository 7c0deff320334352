package com.belrodex.utils.serviceresponse;

import java.util.ArrayList;

/**
 * The code list starts empty, so it reads as empty (not null) until a response fills it.
 */
public class MobileCodeResp {
    Status status;
    ArrayList<MobileCodeList> mobileCodeList = new ArrayList<>();

    public Status getStatus() {
        return status;
    }

    /**
     * Returns the list itself, not a copy, so changes to it show in this response.
     */
    public ArrayList<MobileCodeList> getMobileCodeList() {
        return mobileCodeList;
    }
}
