/*
 * Holds an app language and a dataFrom value, set by the constructor.
 */
package com.belrodex.utils.servicerequest;

public class LoyaltyReq {
    String appLanguage, dataFrom;

    public LoyaltyReq(String appLanguage, String dataFrom) {
        this.appLanguage = appLanguage;
        this.dataFrom = dataFrom;

    }
}
