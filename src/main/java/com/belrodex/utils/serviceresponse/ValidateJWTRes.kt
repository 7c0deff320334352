/*
 * Immutable value of five non-nullable strings, where status is a String.
 */
package com.belrodex.utils.serviceresponse

data class ValidateJWTRes(
    val bookingInfoId: String,
    val errorDescription: String,
    val reasonCode: String,
    val responseURL: String,
    val status: String
)
