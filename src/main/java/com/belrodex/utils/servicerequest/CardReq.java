/*
 * Bundles userid, DataFrom and appLanguage in constructor order, as package-private fields with no
 * accessors.
 */
package com.belrodex.utils.servicerequest;

public class CardReq {
    String userid, DataFrom,appLanguage;

    public CardReq(String userid, String DataFrom,String appLanguage) {
        this.userid = userid;
        this.DataFrom = DataFrom;
        this.appLanguage = appLanguage;
    }

}
