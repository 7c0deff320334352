/*
 * Wraps one booking info id, assigned only by the constructor.
 */
package com.belrodex.utils.servicerequest;

public class GetResendSMSRequest {
    String bookingInfoId;

    public GetResendSMSRequest(String bookingInfoId) {
        this.bookingInfoId = bookingInfoId;
    }
}
