package com.belrodex.utils.serviceresponse;

import com.belrodex.models.LoyaltyCardStatementList;

import java.util.List;

/**
 * GetLoyaltyCardStatementForUserId reply: card number, balance and statement lines.
 */
public class GetLoyaltyCardResp {
    Status status;
    String cardNumber, cardBalance;
    List<LoyaltyCardStatementList> loyaltyCardStatementList;

    public Status getStatus() {
        return status;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardBalance() {
        return cardBalance;
    }

    public List<LoyaltyCardStatementList> getLoyaltyCardStatementList() {
        return loyaltyCardStatementList;
    }
}
