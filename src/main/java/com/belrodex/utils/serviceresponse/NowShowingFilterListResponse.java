/*
 * Status plus the filter list; neither field has a default, so both read as null when absent.
 */
package com.belrodex.utils.serviceresponse;

import com.belrodex.models.CollectionsFilterList;

public class NowShowingFilterListResponse {
    Status status;
    CollectionsFilterList filterList;

    public Status getStatus() {
        return status;
    }

    public CollectionsFilterList getFilterList() {
        return filterList;
    }
}
