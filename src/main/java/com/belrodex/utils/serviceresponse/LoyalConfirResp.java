/*
 * Pairs the response status with the recharge confirmation details; either one reads as null when
 * absent.
 */
package com.belrodex.utils.serviceresponse;

public class LoyalConfirResp {
    Status status;
    ConfirtDetailResp loyaltyRechargeConfirm;

    public Status getStatus() {
        return status;
    }

    public ConfirtDetailResp getLoyaltyRechargeConfirm() {
        return loyaltyRechargeConfirm;
    }
}
