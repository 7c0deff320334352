package com.belrodex.utils.serviceresponse;

import com.belrodex.models.LoyalCards;

import java.util.List;

/**
 * Loyalty recharge plan: status and the concession item whose price list is offered. Also the
 * RechargePlanList part of NewCardResp.
 */
public class RoyalDetailResp {
    Status status;
    LoyaltyCardConcessionItem loyaltyCardConcessionItem;

    public Status getStatus() {
        return status;
    }

    public LoyaltyCardConcessionItem getLoyaltyCardConcessionItem() {
        return loyaltyCardConcessionItem;
    }

    /**
     * One concession item: its id, its description and the recharge prices offered for it.
     */
    public static class LoyaltyCardConcessionItem {
        String id;
        String description;
        /**
         * It has no initial value, so check for null before iterating. A reply without the list
         * leaves it null.
         */
        List<LoyalCards> cboRechargePriceList;

        public String getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public List<LoyalCards> getCboRechargePriceList() {
            return cboRechargePriceList;
        }
    }
}
