/*
 * Groups a Status with three Movies lists: now showing, coming soon and now-showing banners. The
 * lists are typed as List, so any implementation can be set, and each is null until its setter
 * runs.
 */
package com.belrodex.utils.serviceresponse;

import com.belrodex.models.Movies;

import java.util.List;

public class MoviesResp {


    Status status;
    /**
     * The explicit null here and on nowShowingBannerList matches the default that comingSoonList
     * gets implicitly.
     */
    private List<Movies> nowShowingList = null;
    private List<Movies> comingSoonList;

    public List<Movies> getNowShowingBannerList() {
        return nowShowingBannerList;
    }

    public void setNowShowingBannerList(List<Movies> nowShowingBannerList) {
        this.nowShowingBannerList = nowShowingBannerList;
    }

    private List<Movies> nowShowingBannerList = null;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<Movies> getNowShowingList() {
        return nowShowingList;
    }

    public void setNowShowingList(List<Movies> nowShowingList) {
        this.nowShowingList = nowShowingList;
    }

    public List<Movies> getComingSoonList() {
        return comingSoonList;
    }

    public void setComingSoonList(List<Movies> comingSoonList) {
        this.comingSoonList = comingSoonList;
    }

}
