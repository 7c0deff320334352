/*
 * Holds a user's id, name, contacts, card number and balance. Every value is a string, the guest
 * flag and the balance included, so callers compare or parse them themselves. SignInResp's nested
 * user extends this class.
 */
package com.belrodex.utils.serviceresponse;

/**
 * Registered user as returned by guest login; all values are strings.
 */
public class UserRegistration {
    String userId;
    String userName;
    String mobileNo;
    String emailId;
    String guest;
    String countryCode;
    String cardNumber;
    String cardBalance;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getGuest() {
        return guest;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardBalance() {
        return cardBalance;
    }
}
