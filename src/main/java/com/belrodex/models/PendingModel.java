package com.belrodex.models;

/**
 * One pending loyalty reservation; both values are strings.
 */
public class PendingModel {
    String ExpiryDate;
    /**
     * Points is text; parse it before summing reservations.
     */
    String Points;

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public String getPoints() {
        return Points;
    }
}
