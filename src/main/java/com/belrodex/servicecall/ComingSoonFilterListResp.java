/*
 * Pairs a service status with one coming-soon filter object; nothing here sets either field, only
 * the getters read them.
 */
package com.belrodex.servicecall;

import com.belrodex.utils.serviceresponse.Status;

public class ComingSoonFilterListResp {
    Status status;
    FilterlistComingSoon filterlistComingSoons;

    public Status getStatus() {
        return status;
    }

    public FilterlistComingSoon getFilterlistComingSoons() {
        return filterlistComingSoons;
    }
}
