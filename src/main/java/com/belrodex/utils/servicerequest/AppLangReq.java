/*
 * Carries an app language and a dataFrom value as a mutable pair: the constructor sets both, and
 * each getter or setter reads or replaces one field directly.
 */
package com.belrodex.utils.servicerequest;

public class AppLangReq {

    String appLanguage, dataFrom;

    public AppLangReq(String appLanguage, String dataFrom) {
        this.appLanguage = appLanguage;
        this.dataFrom = dataFrom;

    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public String getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(String dataFrom) {
        this.dataFrom = dataFrom;
    }
}
