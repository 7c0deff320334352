package com.belrodex.utils.serviceresponse;

/**
 * Card payment answer; status is text ("Success"), not a Status object.
 */
public class CreditCardResp {
    String reasonCode;
    /**
     * Compare this as text. It is null when the reply lacks it.
     */
    String status;
    String errorDescription;

    public String getReasonCode() {
        return reasonCode;
    }

    public String getStatus() {
        return status;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
