/*
 * Card fields for the payment call, all kept as strings, with month and year separate. Each setter
 * stores its value unchecked, there are no getters, and any field left unset stays null.
 */
package com.belrodex.utils.servicerequest;

/**
 * Card details for the CyberSourceRequest payment call.
 */
public class CreditCardRequest {
    String BookingInfoId;
    String CardNumber;
    String CvNumber;
    String ExpirationMonth;
    String ExpirationYear;

    public void setBookingInfoId(String bookingInfoId) {
        BookingInfoId = bookingInfoId;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public void setCvNumber(String cvNumber) {
        CvNumber = cvNumber;
    }

    public void setExpirationMonth(String expirationMonth) {
        ExpirationMonth = expirationMonth;
    }

    public void setExpirationYear(String expirationYear) {
        ExpirationYear = expirationYear;
    }
}
