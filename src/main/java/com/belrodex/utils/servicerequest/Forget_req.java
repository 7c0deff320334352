/*
 * Holds a username and an app language, both set by the constructor.
 */
package com.belrodex.utils.servicerequest;

public class Forget_req {

    String username, appLanguage;

    public Forget_req(String username, String appLanguage) {
        this.username = username;
        this.appLanguage = appLanguage;
    }
}
