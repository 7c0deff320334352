/*
 * Bundles user, session, booking, cinema, seat and display strings with food details, which
 * default to an empty list.
 */
package com.belrodex.foodbeverage

class FbBlockReq(
    var userId: String,
    var UserSessionID: String,
    var BookingInfoId: String,
    var BookingId: String,
    var appLanguage: String,
    var CinemaId: String,
    var bookingFrom: String,
    var seatList: String,
    var displayValue: String,
    var displayText: String,
    val fnbDetails: ArrayList<FbDetailsModel> = ArrayList(),
    var sessionId: String
)
