/*
 * Immutable value of four non-nullable strings and a Boolean status.
 */
package com.belrodex.utils.serviceresponse

data class JWTRes(
    val JWTTOKEN: String,
    val DEVICESESSIONID: String,
    val MERCHANTID: String,
    val ORGID: String,
    val status: Boolean
)
