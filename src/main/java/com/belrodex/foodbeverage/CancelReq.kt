/*
 * Carries the single booking-info identifier sent in a cancel request.
 */
package com.belrodex.foodbeverage

class CancelReq(val BookingInfoID: String)
