package com.belrodex.utils.serviceresponse;

/**
 * UpdateUserProfile reply: only the status.
 */
public class UpdateProfile_resp {
    /**
     * Success is status id "1". No profile data comes back.
     */
    Status status;

    public Status getStatus() {
        return status;
    }
}
