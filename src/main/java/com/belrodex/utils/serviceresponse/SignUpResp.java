/*
 * Status and the newly registered user; both read as null when the response leaves them out.
 */
package com.belrodex.utils.serviceresponse;

public class SignUpResp {
    Status status;
    UserRegistration userRegistration;

    public Status getStatus() {
        return status;
    }

    public UserRegistration getUserRegistration() {
        return userRegistration;
    }
}
