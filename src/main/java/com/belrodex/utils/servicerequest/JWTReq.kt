/*
 * Request body carrying only a booking info ID for a JWT request.
 */
package com.belrodex.utils.servicerequest

data class JWTReq(val bookingInfoId: String)
