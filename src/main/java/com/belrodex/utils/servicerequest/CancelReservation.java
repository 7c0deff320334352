/*
 * Holds a user id and a booking info id, both private and assigned only in the constructor.
 */
package com.belrodex.utils.servicerequest;

public class CancelReservation {
    private String userId;
    private String bookingInfoId;

    public CancelReservation(String userId, String bookingInfoId) {
        this.userId = userId;
        this.bookingInfoId = bookingInfoId;
    }
}
