package com.belrodex.models;

/**
 * One loyalty recharge option: price and quantity as strings.
 */
public class LoyalCards {
    /**
     * Both are kept as text, so parse them before any sum.
     */
    String price;
    String quantity;

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }
}
