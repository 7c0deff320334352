/*
 * Wraps one app language value given to the constructor.
 */
package com.belrodex.utils.servicerequest;

public class NowShowingFilterListRequest {
    String appLanguage;

    public NowShowingFilterListRequest(String appLanguage) {
        this.appLanguage = appLanguage;
    }
}
