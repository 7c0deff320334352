package com.belrodex.utils.serviceresponse;

/**
 * AppVersionCheck reply: status id "1" means this app version is current.
 */
public class VersionResponse {
    /**
     * The reply carries only a status and no version fields.
     */
    Status status;

    public Status getStatus() {
        return status;
    }
}
