/*
 * Status plus card number and balance, both kept as strings; each getter returns its field
 * unchanged, so a missing value reads as null.
 */
package com.belrodex.utils.serviceresponse;

public class CardDetailsResp {
    Status status;
    String cardNumber;
    String cardBalance;

    public Status getStatus() {
        return status;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardBalance() {
        return cardBalance;
    }
}
