/*
 * Filled in one step by the constructor; with no setters or getters, the values are changed after
 * creation only by code in the same package. Field capitalisation is mixed and stays as written.
 */
package com.belrodex.utils.servicerequest;

/**
 * Profile fields sent to UpdateUserProfile, stored exactly as passed.
 */
public class Update_req {

    String userId, FirstName, SurName, EmailId, CountryCode, MobileNo, appLanguage, dataFrom;

    public Update_req(String userId, String FirstName, String SurName, String EmailId,
                      String CountryCode, String MobileNo, String appLanguage, String dataFrom) {
        this.userId = userId;
        this.FirstName = FirstName;
        this.SurName = SurName;
        this.EmailId = EmailId;
        this.CountryCode = CountryCode;
        this.MobileNo = MobileNo;
        this.appLanguage = appLanguage;
        this.dataFrom = dataFrom;
    }
}
