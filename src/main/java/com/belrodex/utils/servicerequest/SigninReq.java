/*
 * Sign-in credentials together with device identifiers and the app language. Each setter stores
 * its value as given, with no trimming or checks, and nothing in this class reads the values back.
 */
package com.belrodex.utils.servicerequest;

/**
 * Login request. It has no constructor, so fields stay null until set.
 */
public class SigninReq {
    String UserName;
    String Password;
    String DataFrom;
    String DeviceId;
    String DeviceToken;
    String AppLanguage;

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setDataFrom(String dataFrom) {
        DataFrom = dataFrom;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setDeviceToken(String deviceToken) {
        DeviceToken = deviceToken;
    }

    public void setAppLanguage(String appLanguage) {
        AppLanguage = appLanguage;
    }
}
