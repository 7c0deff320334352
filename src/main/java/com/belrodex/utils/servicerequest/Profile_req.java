/*
 * Wraps a single user id assigned in the constructor.
 */
package com.belrodex.utils.servicerequest;

public class Profile_req {

    String userId;

    public Profile_req(String userId) {
        this.userId = userId;
    }
}
