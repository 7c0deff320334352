/*
 * Carries the details of a confirmed booking: film, cinema, show date and time, seats, ticket and
 * food lines, amounts, payment references, a QR code address, plan and card data, and a list of
 * FBModel entries. Every scalar is a String with no parsing or checks, so whoever does arithmetic
 * on amounts or counts must parse them first. The accessors only store and return values, and
 * nothing here links one field to another, so totalAmount is not computed from ticketAmount and
 * foodAmount.
 */
package com.belrodex.utils.serviceresponse;

import java.util.ArrayList;

public class ConfirtDetailResp {

    /**
     * There are two show-date fields, newshowDate here and showDate further down; they are set
     * separately and nothing ties one to the other.
     */
    String newshowDate;
    String bookingStatus;
    String bookingId;
    String movieTitle;
    String language;
    String cinemaName;
    /**
     * These field names are capitalized. setPickupNumber can assign without this because its
     * parameter differs in case, but setFoodPickupTiming reuses the exact name and so needs this.
     */
    String FoodPickupTiming;
    String PickupNumber;

    String seatList;
    String showClass;
    String numberOfTicket;
    String ticketDesc;
    String ticketAmount;
    String showDate;
    String showTime;

    String foodDesc;
    String foodAmount;

    String totalAmount;
    String bookingInfoId;
    String paymentMode;
    /**
     * The other String fields start null, but these two start as empty strings, so their getters
     * return a non-null value until a caller sets null.
     */
    String fnbtotalAmount="";
    String fnbpaymentMode="";

    /**
     * Payment reference fields are plain strings, passed through exactly as given with no format
     * enforced here.
     */
    String ReferenceNo;
    String TrackID;
    String KNETResponseTime;
    String qrcodeurl;
    /**
     * Rating is private and capitalized; setRating writes it without this because its parameter is
     * the lower-case rating.
     */
    private String Rating;
    private String plan;
    private String planDesc;
    /**
     * Starts as an empty list, so getListofFNBData returns a list even if the setter is never
     * called; it can still become null if setListofFNBData is passed null.
     */
    ArrayList<FBModel> listofFNBData=new ArrayList<>();
    /**
     * Card number and balance are stored and returned exactly as set.
     */
    private String cardNumber;
    private String cardBalance;

    public String getFnbtotalAmount() {
        return fnbtotalAmount;
    }

    public void setFnbtotalAmount(String fnbtotalAmount) {
        this.fnbtotalAmount = fnbtotalAmount;
    }

    public String getFnbpaymentMode() {
        return fnbpaymentMode;
    }

    public void setFnbpaymentMode(String fnbpaymentMode) {
        this.fnbpaymentMode = fnbpaymentMode;
    }

    public String getPickupNumber() {
        return PickupNumber;
    }

    public void setPickupNumber(String pickupNumber) {
        PickupNumber = pickupNumber;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this object's list.
     */
    public ArrayList<FBModel> getListofFNBData() {
        return listofFNBData;
    }

    /**
     * Replaces the reference outright and keeps the caller's list, so later changes the caller
     * makes to that list show up here.
     */
    public void setListofFNBData(ArrayList<FBModel> listofFNBData) {
        this.listofFNBData = listofFNBData;
    }

    public String getNewshowDate() {
        return newshowDate;
    }

    public void setNewshowDate(String newshowDate) {
        this.newshowDate = newshowDate;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public String getQrcodeurl() {
        return qrcodeurl;
    }

    public void setQrcodeurl(String qrcodeurl) {
        this.qrcodeurl = qrcodeurl;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getMovieTitle() {
        return movieTitle;
    }

    public void setMovieTitle(String movieTitle) {
        this.movieTitle = movieTitle;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getSeatList() {
        return seatList;
    }

    public void setSeatList(String seatList) {
        this.seatList = seatList;
    }

    public String getShowClass() {
        return showClass;
    }

    public void setShowClass(String showClass) {
        this.showClass = showClass;
    }

    public String getNumberOfTicket() {
        return numberOfTicket;
    }

    public void setNumberOfTicket(String numberOfTicket) {
        this.numberOfTicket = numberOfTicket;
    }

    public String getTicketDesc() {
        return ticketDesc;
    }

    public void setTicketDesc(String ticketDesc) {
        this.ticketDesc = ticketDesc;
    }

    public String getTicketAmount() {
        return ticketAmount;
    }

    public void setTicketAmount(String ticketAmount) {
        this.ticketAmount = ticketAmount;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getFoodDesc() {
        return foodDesc;
    }

    public void setFoodDesc(String foodDesc) {
        this.foodDesc = foodDesc;
    }

    public String getFoodAmount() {
        return foodAmount;
    }

    public void setFoodAmount(String foodAmount) {
        this.foodAmount = foodAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getBookingInfoId() {
        return bookingInfoId;
    }

    public void setBookingInfoId(String bookingInfoId) {
        this.bookingInfoId = bookingInfoId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getReferenceNo() {
        return ReferenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        ReferenceNo = referenceNo;
    }

    public String getTrackID() {
        return TrackID;
    }

    public void setTrackID(String trackID) {
        TrackID = trackID;
    }

    public String getKNETResponseTime() {
        return KNETResponseTime;
    }

    /**
     * The parameter has the field's exact name, so this. is what selects the field.
     */
    public void setKNETResponseTime(String KNETResponseTime) {
        this.KNETResponseTime = KNETResponseTime;
    }

    public String getFoodPickupTiming() {
        return FoodPickupTiming;
    }

    /**
     * The parameter shares the field's name, so this is required; without it the assignment would
     * write the parameter to itself and leave the field unchanged.
     */
    public void setFoodPickupTiming(String FoodPickupTiming) {
        this.FoodPickupTiming = FoodPickupTiming;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getPlanDesc() {
        return planDesc;
    }

    public void setPlanDesc(String planDesc) {
        this.planDesc = planDesc;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }
}
