/*
 * Holds a user id, device id, device token and dataFrom, each set once by the constructor in that
 * order.
 */
package com.belrodex.utils.servicerequest;

public class Signout_req {

    String userId, deviceId, deviceToken, dataFrom;

    public Signout_req(String userId, String deviceId, String deviceToken, String dataFrom) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.deviceToken = deviceToken;
        this.dataFrom = dataFrom;
    }


}
