/*
 * Holds a Status and two Movies lists, one for now-showing films and one for banners. Each is null
 * until set and is returned as the same reference.
 */
package com.belrodex.utils.serviceresponse;

import com.belrodex.models.Movies;

import java.util.ArrayList;

public class GetNowShowingFilterResponse {
    ArrayList<Movies>nowShowingList;

    public ArrayList<Movies> getNowShowingList() {
        return nowShowingList;
    }

    public void setNowShowingList(ArrayList<Movies> nowShowingList) {
        this.nowShowingList = nowShowingList;
    }

    public ArrayList<Movies> getBannerList() {
        return BannerList;
    }

    public void setBannerList(ArrayList<Movies> bannerList) {
        BannerList = bannerList;
    }

    /**
     * These fields come after the accessors that use them, which Java allows because field
     * placement does not matter to methods.
     */
    ArrayList<Movies>BannerList;
    Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
