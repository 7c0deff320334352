/*
 * Status plus the pending reservation list. Unlike MobileCodeResp, the list has no initial value,
 * so it reads as null when absent.
 */
package com.belrodex.utils.serviceresponse;

import com.belrodex.models.PendingModel;

import java.util.ArrayList;

public class PendingReservResp {
    Status status;
    ArrayList<PendingModel> loyaltyCardPendingReservationList;

    public Status getStatus() {
        return status;
    }

    public ArrayList<PendingModel> getLoyaltyCardPendingReservationList() {
        return loyaltyCardPendingReservationList;
    }
}
