/*
 * Request body for the booking-list call. MyBooking sends isComingUp "1" for upcoming bookings and
 * "0" for past ones, with the user id and app language.
 */
package com.belrodex.servicecall;

public class GetBookingHistoryRequest {
    String userId;
    String  isComingUp;
    String appLanguage;

    public GetBookingHistoryRequest(String userId, String isComingUp, String appLanguage) {
        this.userId = userId;
        this.isComingUp = isComingUp;
        this.appLanguage = appLanguage;
    }
}
