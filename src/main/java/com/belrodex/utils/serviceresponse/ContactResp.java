/*
 * Holder of contact details filled from a response. Each getter returns its field as stored, so a
 * missing value comes back null. The coordinates stay strings, and callers must parse them before
 * using them as numbers.
 */
package com.belrodex.utils.serviceresponse;

/**
 * Contact details; latitude and longitude are numeric strings.
 */
public class ContactResp {
    String address1;
    String address2;
    String customerCareNumber1;
    String customerCareNumber2;
    String emailAddress;
    String latitude;
    String longitude;

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCustomerCareNumber1() {
        return customerCareNumber1;
    }

    public String getCustomerCareNumber2() {
        return customerCareNumber2;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
