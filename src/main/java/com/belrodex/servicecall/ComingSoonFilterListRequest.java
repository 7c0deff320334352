/*
 * Request body carrying only the app language for the coming-soon filter list.
 */
package com.belrodex.servicecall;

public class ComingSoonFilterListRequest {
    String appLanguage;

    public ComingSoonFilterListRequest(String appLanguage) {
        this.appLanguage = appLanguage;
    }
}
