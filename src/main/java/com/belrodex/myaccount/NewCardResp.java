package com.belrodex.myaccount;

import com.belrodex.models.LoyaltyCardStatementList;
import com.belrodex.utils.serviceresponse.RoyalDetailResp;
import com.belrodex.utils.serviceresponse.Status;

import java.util.List;

/**
 * Loyalty card data: balance, statement and recharge plan. The plan is read by Kotlin both as the
 * field RechargePlanList and through getRechargePlanList(); both give the same object.
 */
public class NewCardResp {
    Status status;
    String cardBalance;
    List<LoyaltyCardStatementList> loyaltyCardStatementList;
    public RoyalDetailResp RechargePlanList;

    public Status getStatus() {
        return status;
    }

    public String getCardBalance() {
        return cardBalance;
    }

    public List<LoyaltyCardStatementList> getLoyaltyCardStatementList() {
        return loyaltyCardStatementList;
    }

    public RoyalDetailResp getRechargePlanList() {
        return RechargePlanList;
    }
}
