/*
 * Pairs a booking info id with an app language, assigned only through the constructor.
 */
package com.belrodex.utils.servicerequest;

public class Confirm_req {
    String bookingInfoId, appLanguage;

    public Confirm_req(String bookingInfoId, String appLanguage) {
        this.bookingInfoId = bookingInfoId;
        this.appLanguage = appLanguage;
    }
}
