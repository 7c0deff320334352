/*
 * Status plus six profile strings. The profile fields start with capitals, unlike status, and each
 * getter returns its field unchanged, so an absent value reads as null.
 */
package com.belrodex.utils.serviceresponse;

/**
 * GetUserProfileForUserId reply: status and the stored profile fields.
 */
public class GetProfileResponse {
    Status status;
    String UserName, FirstName, SurName, EmailId, CountryCode, MobileNo;

    public Status getStatus() {
        return status;
    }

    public String getUserName() {
        return UserName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getSurName() {
        return SurName;
    }

    public String getEmailId() {
        return EmailId;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getMobileNo() {
        return MobileNo;
    }
}
