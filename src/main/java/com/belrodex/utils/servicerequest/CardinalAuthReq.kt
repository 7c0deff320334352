/*
 * Holds booking, card, expiry and reference ID values for a card authentication request.
 */
package com.belrodex.utils.servicerequest

data class CardinalAuthReq(
    val bookingInfoId: String,
    val cardNumber: String,
    val cvNumber: String,
    val expirationMonth: String,
    val referenceId: String,
    val expirationYear: String
)
