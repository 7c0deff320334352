/*
 * Wraps a single user id supplied to the constructor.
 */
package com.belrodex.utils.servicerequest;

public class GetLoyaltyCardRequest {

    String userId;

    public GetLoyaltyCardRequest(String userId) {
        this.userId = userId;
    }
}
