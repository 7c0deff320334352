/*
 * Holds one movie entry as plain strings, such as identity, titles, opening date text, rating
 * details, image and trailer links, genre and language, with getter and setter pairs and no
 * parsing or checks. Several fields look alike but are stored separately: ImgUrl and imgurl, Title
 * and movieName, ratingUrl and RatingImgurl, and each Display field beside its base field. Writing
 * one never fills its look-alike, so a caller must read the same field its data source wrote.
 * Every field is null until it is set.
 */
package com.belrodex.models;

public class Movies {

    String ID;
    String Title;
    String TitleAlt;

    /**
     * Opening date is held as display text, not a date value, so sorting by time needs parsing
     * first.
     */
    String OpeningDateDisplay;
    String url;
    String movieName;
    String ratingUrl;
    String genre;
    String StripText;
    /**
     * ImgUrl is read by getImgUrl, while the separate imgurl field further down is read by
     * getImgurl; the two differ only in letter case.
     */
    String ImgUrl;
    String type;
    /**
     * Rating is text, so any ordering or numeric use needs parsing by the caller.
     */
    String Rating;

    public String getCovidRating() {
        return CovidRating;
    }

    public void setCovidRating(String covidRating) {
        CovidRating = covidRating;
    }

    /**
     * CovidRating sits next to its accessors and has no link to Rating or RatingText.
     */
    String CovidRating;

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTrailerUrl() {
        return TrailerUrl;
    }

    public void setTrailerUrl(String trailerUrl) {
        TrailerUrl = trailerUrl;
    }

    String TrailerUrl;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getWebsiteUrl() {
        return WebsiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        WebsiteUrl = websiteUrl;
    }

    public String getRatingImgurl() {
        return RatingImgurl;
    }

    public void setRatingImgurl(String ratingImgurl) {
        RatingImgurl = ratingImgurl;
    }

    /**
     * Rating details are split into text, alert text, new text and small and large image links,
     * and each is set on its own.
     */
    String imgurl;
    String WebsiteUrl;
    String RatingImgurl;
    /**
     * GenreId and language hold whatever text the source supplies; GenreIdDisplay and
     * languageDisplay below are separate values and are not derived from them.
     */
    String GenreId;
    String language;
    String RatingText;
    String RatingTextAlert;
    String RatingImgurlLarge;
    String RatingTextNew;

    public String getStripText() {
        return StripText;
    }

    public void setStripText(String stripText) {
        StripText = stripText;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitleAlt() {
        return TitleAlt;
    }

    public void setTitleAlt(String titleAlt) {
        TitleAlt = titleAlt;
    }

    public String getGenreId() {
        return GenreId;
    }

    public void setGenreId(String genreId) {
        GenreId = genreId;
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

    public String getRatingTextAlert() {
        return RatingTextAlert;
    }

    public void setRatingTextAlert(String ratingTextAlert) {
        RatingTextAlert = ratingTextAlert;
    }

    public String getRatingImgurlLarge() {
        return RatingImgurlLarge;
    }

    public void setRatingImgurlLarge(String ratingImgurlLarge) {
        RatingImgurlLarge = ratingImgurlLarge;
    }

    public String getRatingTextNew() {
        return RatingTextNew;
    }

    public void setRatingTextNew(String ratingTextNew) {
        RatingTextNew = ratingTextNew;
    }

    public String getOpeningDateDisplay() {
        return OpeningDateDisplay;
    }

    public void setOpeningDateDisplay(String openingDateDisplay) {
        OpeningDateDisplay = openingDateDisplay;
    }

    public String getRatingText() {
        return RatingText;
    }

    public void setRatingText(String ratingText) {
        RatingText = ratingText;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getRatingUrl() {
        return ratingUrl;
    }

    public void setRatingUrl(String ratingUrl) {
        this.ratingUrl = ratingUrl;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getTitleDisplay() {
        return TitleDisplay;
    }

    public void setTitleDisplay(String titleDisplay) {
        TitleDisplay = titleDisplay;
    }

    public String getLanguageDisplay() {
        return languageDisplay;
    }

    public void setLanguageDisplay(String languageDisplay) {
        this.languageDisplay = languageDisplay;
    }

    public String getGenreIdDisplay() {
        return GenreIdDisplay;
    }

    public void setGenreIdDisplay(String genreIdDisplay) {
        GenreIdDisplay = genreIdDisplay;
    }

    /**
     * Display variants of Title, language and GenreId; they stay null even when the base fields
     * are set.
     */
    String TitleDisplay;
    String languageDisplay;
    String GenreIdDisplay;
}
