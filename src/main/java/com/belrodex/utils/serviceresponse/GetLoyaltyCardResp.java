/*
 * Adds the statement lines to the inherited status, card number and balance; the list reads as
 * null, not empty, when the response leaves it out.
 */
package com.belrodex.utils.serviceresponse;

import com.belrodex.models.LoyaltyCardStatementList;

import java.util.List;

/**
 * GetLoyaltyCardStatementForUserId reply: card number, balance and statement lines.
 */
public class GetLoyaltyCardResp extends CardDetailsResp {
    List<LoyaltyCardStatementList> loyaltyCardStatementList;

    public List<LoyaltyCardStatementList> getLoyaltyCardStatementList() {
        return loyaltyCardStatementList;
    }
}
