/*
 * Pairs a user id with an app language through the constructor.
 */
package com.belrodex.utils.servicerequest;

public class NewProfile_req {
    String userId, appLanguage;

    public NewProfile_req(String userId, String appLanguage) {
        this.userId = userId;
        this.appLanguage = appLanguage;
    }
}
