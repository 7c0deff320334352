/*
 * Pairs a Status with a ConfirtDetailResp that holds the booking-confirmation details; both fields
 * start null, and the accessors store and return the references unchanged.
 */
package com.belrodex.utils.serviceresponse;

public class ConfirmResp {

    Status status;
    ConfirtDetailResp ticketBookingConfirm;


    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public ConfirtDetailResp getTicketBookingConfirm() {
        return ticketBookingConfirm;
    }

    public void setTicketBookingConfirm(ConfirtDetailResp ticketBookingConfirm) {
        this.ticketBookingConfirm = ticketBookingConfirm;
    }
}
