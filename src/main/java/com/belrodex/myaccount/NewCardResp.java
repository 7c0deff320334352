package com.belrodex.myaccount;

import com.belrodex.utils.serviceresponse.GetLoyaltyCardResp;
import com.belrodex.utils.serviceresponse.RoyalDetailResp;

/**
 * Loyalty card data: balance, statement and recharge plan. The plan is read by Kotlin both as the
 * field RechargePlanList and through getRechargePlanList(); both give the same object.
 */
public class NewCardResp extends GetLoyaltyCardResp {
    /**
     * Public so Kotlin can read it as a field; the getter must keep returning this same field.
     */
    public RoyalDetailResp RechargePlanList;

    public RoyalDetailResp getRechargePlanList() {
        return RechargePlanList;
    }
}
