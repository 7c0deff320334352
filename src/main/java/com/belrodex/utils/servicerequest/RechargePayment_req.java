package com.belrodex.utils.servicerequest;

/**
 * Selected loyalty recharge plan (Id) and quantity, for the payment options call.
 */
public class RechargePayment_req {
    /**
     * Each field stays null unless its setter is called.
     */
    String DataFrom;
    String Id;
    /**
     * The quantity is text, not a number.
     */
    String Qty;
    String AppLanguage;
    String UserId;

    public void setDataFrom(String dataFrom) {
        DataFrom = dataFrom;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public void setAppLanguage(String appLanguage) {
        AppLanguage = appLanguage;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
