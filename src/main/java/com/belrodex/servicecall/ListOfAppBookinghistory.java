/*
 * Holds one booking as returned by the booking-history service and shown by MyBooking's adapters.
 * It keeps movie, cinema, seat, ticket, food, payment and pickup details as strings, with plain
 * getters and setters. Only bookingId is set by the constructor; the rest comes from the setters
 * or deserialization. The isVisible field is a UI flag, not booking data, and MyBooking toggles it
 * per row. Implementing Serializable lets instances be written with Java serialization, for
 * example into Intent extras.
 */
package com.belrodex.servicecall;

import com.belrodex.utils.serviceresponse.FBModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ListOfAppBookinghistory implements Serializable {

    String imageUrl;
    String movieTitle;
    String language;
    String cinemaName;
    String seatList;
    String showClass;
    String numberOfTicket;
    String ticketDesc;
    /**
     * The ticket, food and total amounts are kept as strings. This class does no arithmetic or
     * formatting on them.
     */
    String ticketAmount;
    String showDate;
    String showTime;
    String showDateIcon;
    String showMonthIcon;
    String foodDesc;
    /**
     * Defaults to the empty string rather than null, so getFoodAmount returns "" until a value is
     * set.
     */
    String foodAmount = "";
    String totalAmount;
    String bookingId;
    String cinemaId;
    String sessionId;
    String paymentMode;
    String fnbpaymentMode;
    String FnB;
    String CancelFlag;
    String Rating;
    /**
     * Defaults to "false". MyBooking only ever writes "true" or "false" here and compares the
     * value case-insensitively against "true".
     */
    String isVisible = "false";
    String qrcodeurl;
    String FoodPickupTiming;
    String bookingInfoId;
    String PickupNumber;

    /**
     * Starts as an empty list, so getListofFNBData returns a non-null list unless a null is set
     * later. Java serialization of a booking also writes this list, so it succeeds only if every
     * FBModel element is serializable.
     */
    ArrayList<FBModel> listofFNBData = new ArrayList<>();

    /**
     * Only bookingId is set here. Every other field keeps its declared default (null, "" or
     * "false", or an empty list) until it is set.
     */
    public ListOfAppBookinghistory(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getFoodAmount() {
        return foodAmount;
    }

    public void setFoodAmount(String foodAmount) {
        this.foodAmount = foodAmount;
    }

    public ArrayList<FBModel> getListofFNBData() {
        return listofFNBData;
    }

    public void setListofFNBData(ArrayList<FBModel> listofFNBData) {
        this.listofFNBData = listofFNBData;
    }

    public String getCancelFlag() {
        return CancelFlag;
    }

    public void setCancelFlag(String cancelFlag) {
        CancelFlag = cancelFlag;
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

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public String getShowDateIcon() {
        return showDateIcon;
    }

    public void setShowDateIcon(String showDateIcon) {
        this.showDateIcon = showDateIcon;
    }

    public String getShowMonthIcon() {
        return showMonthIcon;
    }

    public void setShowMonthIcon(String showMonthIcon) {
        this.showMonthIcon = showMonthIcon;
    }

    public String getFoodDesc() {
        return foodDesc;
    }

    public void setFoodDesc(String foodDesc) {
        this.foodDesc = foodDesc;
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

    /**
     * MyBooking reads this value to decide which way to flip the clicked row's flag.
     */
    public String getIsVisible() {
        return isVisible;
    }

    /**
     * After a load, MyBooking calls this with "false" on every row, then with "true" or "false" on
     * the clicked row.
     */
    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public String getFnB() {
        return FnB;
    }

    public void setFnB(String fnB) {
        FnB = fnB;
    }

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

    public String getFoodPickupTiming() {
        return FoodPickupTiming;
    }

    public void setFoodPickupTiming(String foodPickupTiming) {
        FoodPickupTiming = foodPickupTiming;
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
}
