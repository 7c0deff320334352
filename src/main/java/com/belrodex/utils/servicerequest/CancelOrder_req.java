/*
 * Holds a user id and a UserSessionID, both private and assigned only by the constructor, with no
 * accessors.
 */
package com.belrodex.utils.servicerequest;

public class CancelOrder_req {
    private String userId;
    private String UserSessionID;

    public CancelOrder_req(String userId, String UserSessionID) {
        this.userId = userId;
        this.UserSessionID = UserSessionID;
    }
}
