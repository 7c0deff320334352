package com.belrodex.utils.serviceresponse;

/**
 * One country dialling code; flag is an image URL.
 */
public class MobileCodeList {
    /**
     * All three are text, and each stays null if the reply omits it.
     */
    String code;
    String country;
    String flag;

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getFlag() {
        return flag;
    }
}
