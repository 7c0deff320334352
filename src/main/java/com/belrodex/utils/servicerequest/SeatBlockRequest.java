/*
 * Gathers the details of one seat-block booking as 24 package-private strings: cinema and session
 * ids, user, ticket info, title and alternate title, genre, language, rating, seat type, screen
 * name, alternate screen name and screen number, show date and time, platform, experience, social
 * media, movie format, and guest fields. There is no declared constructor, so each field is null
 * until its setter runs. Every field has a matching getter and setter that read or replace it
 * directly, and toString prints all of them.
 */
package com.belrodex.utils.servicerequest;

public class SeatBlockRequest {



     /**
      * Field capitalisation is mixed (cinemaId beside Title, ID and ScreenNumber), and accessors
      * use their own spellings, e.g. getTitle for Title and getUserid for userid, so find the
      * accessor by searching rather than deriving it from the field name.
      */
     String cinemaId, sessionId,userid, cinemaname, ticketinfo, Title, ID, Genre, language, Rating,
            SeatType, socialmedia, MovieFormat, TitleAlt, guestmobileno, guestbooking,
            ScreennameAlt,appLanguage,Screenname,ShowDate,ShowTime,Platform,Experience,ScreenNumber;

    public String getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(String cinemaId) {
        this.cinemaId = cinemaId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCinemaname() {
        return cinemaname;
    }

    public void setCinemaname(String cinemaname) {
        this.cinemaname = cinemaname;
    }

    public String getTicketinfo() {
        return ticketinfo;
    }

    public void setTicketinfo(String ticketinfo) {
        this.ticketinfo = ticketinfo;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * The parameter title differs from the field Title only by case, so the bare assignment writes
     * the field; renaming the parameter to Title would assign it to itself and leave the field
     * unchanged.
     */
    public void setTitle(String title) {
        Title = title;
    }

    public String getID() {
        return ID;
    }

    /**
     * Parameter and field share the name ID here, so this.ID is required; without it the field
     * would never be set.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getGenre() {
        return Genre;
    }

    public void setGenre(String genre) {
        Genre = genre;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public String getScreenname() {
        return Screenname;
    }

    public void setScreenname(String screenname) {
        Screenname = screenname;
    }

    public String getShowDate() {
        return ShowDate;
    }

    public void setShowDate(String showDate) {
        ShowDate = showDate;
    }

    public String getShowTime() {
        return ShowTime;
    }

    public void setShowTime(String showTime) {
        ShowTime = showTime;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }

    public String getExperience() {
        return Experience;
    }

    public void setExperience(String experience) {
        Experience = experience;
    }

    /**
     * Puts Experience first even though it is declared near the end, then follows declaration
     * order with ScreenNumber last; every value is single-quoted, so an unset field shows as null,
     * e.g. Platform='null'.
     */
    @Override
    public String toString() {
        return "SeatBlockRequest{" +
                "Experience='" + Experience + '\'' +
                ", cinemaId='" + cinemaId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", userid='" + userid + '\'' +
                ", cinemaname='" + cinemaname + '\'' +
                ", ticketinfo='" + ticketinfo + '\'' +
                ", Title='" + Title + '\'' +
                ", ID='" + ID + '\'' +
                ", Genre='" + Genre + '\'' +
                ", language='" + language + '\'' +
                ", Rating='" + Rating + '\'' +
                ", SeatType='" + SeatType + '\'' +
                ", socialmedia='" + socialmedia + '\'' +
                ", MovieFormat='" + MovieFormat + '\'' +
                ", TitleAlt='" + TitleAlt + '\'' +
                ", guestmobileno='" + guestmobileno + '\'' +
                ", guestbooking='" + guestbooking + '\'' +
                ", ScreennameAlt='" + ScreennameAlt + '\'' +
                ", appLanguage='" + appLanguage + '\'' +
                ", Screenname='" + Screenname + '\'' +
                ", ShowDate='" + ShowDate + '\'' +
                ", ShowTime='" + ShowTime + '\'' +
                ", Platform='" + Platform + '\'' +
                ", ScreenNumber='" + ScreenNumber + '\'' +
                '}';
    }

    public String getSocialmedia() {
        return socialmedia;
    }

    public void setSocialmedia(String socialmedia) {
        this.socialmedia = socialmedia;
    }

    public String getMovieFormat() {
        return MovieFormat;
    }

    public void setMovieFormat(String movieFormat) {
        MovieFormat = movieFormat;
    }

    public String getGuestmobileno() {
        return guestmobileno;
    }

    public void setGuestmobileno(String guestmobileno) {
        this.guestmobileno = guestmobileno;
    }

    public String getGuestbooking() {
        return guestbooking;
    }

    public void setGuestbooking(String guestbooking) {
        this.guestbooking = guestbooking;
    }

    public String getSeatType() {
        return SeatType;
    }

    public void setSeatType(String seatType) {
        SeatType = seatType;
    }

    public String getTitleAlt() {
        return TitleAlt;
    }

    public void setTitleAlt(String titleAlt) {
        TitleAlt = titleAlt;
    }

    public String getScreennameAlt() {
        return ScreennameAlt;
    }

    public void setScreennameAlt(String screennameAlt) {
        ScreennameAlt = screennameAlt;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    /**
     * ScreenNumber is stored as a String, not a number, so no parsing or range check happens on
     * get or set.
     */
    public String getScreenNumber() {
        return ScreenNumber;
    }

    public void setScreenNumber(String screenNumber) {
        ScreenNumber = screenNumber;
    }
}
