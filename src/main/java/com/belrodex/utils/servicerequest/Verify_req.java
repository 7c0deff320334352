/*
 * Carries a user id with email and mobile codes and a dataFrom value, all assigned by the
 * constructor.
 */
package com.belrodex.utils.servicerequest;

public class Verify_req {
    String userId, emailCode, mobileCode, dataFrom;

    public Verify_req(String userId, String emailCode, String mobileCode, String dataFrom) {
        this.userId = userId;
        this.emailCode = emailCode;
        this.mobileCode = mobileCode;
        this.dataFrom = dataFrom;
    }

}
