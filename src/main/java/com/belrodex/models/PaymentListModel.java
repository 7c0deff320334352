package com.belrodex.models;

import java.io.Serializable;

/**
 * One payment option ("2" = card); IsActive "1" means selectable. Serializable because
 * SeatBlockResp carries a list of these between screens.
 */
public class PaymentListModel implements Serializable {
    /**
     * Every field is a String, so the object serializes with no extra handling.
     */
    String Id;
    String Name;
    String Url;
    String IsActive;
    String EncryptedText;
    String Description;
    /**
     * The balance is text; parse it before comparing it with a price.
     */
    String AvailableBalance;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getUrl() {
        return Url;
    }

    public String getIsActive() {
        return IsActive;
    }

    public String getEncryptedText() {
        return EncryptedText;
    }

    public String getDescription() {
        return Description;
    }

    public String getAvailableBalance() {
        return AvailableBalance;
    }
}
