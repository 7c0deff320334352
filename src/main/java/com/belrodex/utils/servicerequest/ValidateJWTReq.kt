/*
 * Request body combining booking and card details with payer authentication, session and xid
 * values for JWT validation.
 */
package com.belrodex.utils.servicerequest

data class ValidateJWTReq(
    val bookingInfoId: String,
    val cardNumber: String,
    val cvNumber: String,
    val expirationMonth: String,
    val expirationYear: String,
    val payerauth: String,
    val session_Id: String,
    val xid: String
)
