package com.belrodex.models;

/**
 * One loyalty card statement line; all values are strings.
 */
public class LoyaltyCardStatementList {
    String Date;
    String Id;
    String Film;
    /**
     * Amount is text; parse it before adding statement lines together.
     */
    String Amount;

    public String getDate() {
        return Date;
    }

    public String getId() {
        return Id;
    }

    public String getFilm() {
        return Film;
    }

    public String getAmount() {
        return Amount;
    }
}
