/*
 * Holds guest details: first name, country code, mobile number, email, login type, app language
 * and DataFrom.
 */
package com.belrodex.utils.servicerequest;

public class GuestReq {

    String FirstName, CountryCode, MobileNo, DataFrom, appLanguage, EmailId, LoginType;

    /**
     * All seven parameters are Strings matched by position, so callers must follow this exact
     * order.
     */
    public GuestReq(String FirstName, String CountryCode, String MobileNo,
                    String DataFrom, String appLanguage, String EmailId, String LoginType) {
        this.FirstName = FirstName;
        this.CountryCode = CountryCode;
        this.MobileNo = MobileNo;
        this.DataFrom = DataFrom;
        this.appLanguage = appLanguage;
        this.EmailId = EmailId;
        this.LoginType = LoginType;
    }
}
