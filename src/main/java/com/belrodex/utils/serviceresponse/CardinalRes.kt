/*
 * Holds nine non-nullable strings as one immutable value; REDIRECT and redirect, XID and xid, are
 * separate properties.
 */
package com.belrodex.utils.serviceresponse

data class CardinalRes(
    val ACSURL: String,
    val AUTHTRANID: String,
    val JWTTOKEN: String,
    val PARES: String,
    val REDIRECT: String,
    val XID: String,
    val errorDescription: String,
    val redirect: String,
    val xid: String,
)
