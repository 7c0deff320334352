/*
 * Carries the result of blocking seats: a Status, user session id, ticket and total prices,
 * booking info id, ticket description and quantity, food amount, seat list, rules, pickup timing,
 * item list and payment options. It is Serializable. Prices and quantities are Strings that are
 * never parsed here, and nothing in the class computes TotalPrice from TotalTicketPrice and
 * FoodAmount.
 */
package com.belrodex.utils.serviceresponse;

import com.belrodex.models.PaymentListModel;

import java.io.Serializable;
import java.util.ArrayList;

public class SeatBlockResp implements Serializable {
    Status status;
    String UserSessionID;
    String TotalTicketPrice;
    String TotalPrice;
    String BookingInfoId;
    String strTicketDesc;
    String strTicketqty;
    String FoodAmount;
    String SeatList;
    /**
     * FNB is an int that starts at 0; no other values are given a meaning here, so whoever sets it
     * defines them.
     */
    int FNB = 0;
    private String rules;
    String FoodPickupTiming;
    /**
     * Unlike listofPaymentOptions, this list is not initialized, so getListofFNBData returns null
     * until the setter is called.
     */
    ArrayList<FBModel> listofFNBData;


    /**
     * Starts as an empty list, so the getter returns a non-null list unless the setter is passed
     * null. It returns the list itself, so changes made through the result alter this object.
     */
    ArrayList<PaymentListModel> listofPaymentOptions = new ArrayList<>();


    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public int getFNB() {
        return FNB;
    }

    public void setFNB(int FNB) {
        this.FNB = FNB;
    }

    public String getUserSessionID() {
        return UserSessionID;
    }

    public void setUserSessionID(String userSessionID) {
        UserSessionID = userSessionID;
    }

    public String getTotalTicketPrice() {
        return TotalTicketPrice;
    }

    public void setTotalTicketPrice(String totalTicketPrice) {
        TotalTicketPrice = totalTicketPrice;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getBookingInfoId() {
        return BookingInfoId;
    }

    public void setBookingInfoId(String bookingInfoId) {
        BookingInfoId = bookingInfoId;
    }

    public String getStrTicketDesc() {
        return strTicketDesc;
    }

    public void setStrTicketDesc(String strTicketDesc) {
        this.strTicketDesc = strTicketDesc;
    }

    public String getStrTicketqty() {
        return strTicketqty;
    }

    public void setStrTicketqty(String strTicketqty) {
        this.strTicketqty = strTicketqty;
    }

    public String getFoodAmount() {
        return FoodAmount;
    }

    public void setFoodAmount(String foodAmount) {
        FoodAmount = foodAmount;
    }

    public String getSeatList() {
        return SeatList;
    }

    public void setSeatList(String seatList) {
        SeatList = seatList;
    }


    public ArrayList<FBModel> getListofFNBData() {
        return listofFNBData;
    }

    public void setListofFNBData(ArrayList<FBModel> listofFNBData) {
        this.listofFNBData = listofFNBData;
    }

    public ArrayList<PaymentListModel> getListofPaymentOptions() {
        return listofPaymentOptions;
    }

    public void setListofPaymentOptions(ArrayList<PaymentListModel> listofPaymentOptions) {
        this.listofPaymentOptions = listofPaymentOptions;
    }

    public String getFoodPickupTiming() {
        return FoodPickupTiming;
    }

    /**
     * The parameter has the field's exact name, so this is needed to reach the field.
     */
    public void setFoodPickupTiming(String FoodPickupTiming) {
        this.FoodPickupTiming = FoodPickupTiming;
    }
}
