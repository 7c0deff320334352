/*
 * Plain value holder for the ten query fields that FbRepo.fetchFb copies into the getFbResp
 * request.
 */
package com.belrodex.foodbeverage

class FbReq(
    val appLanguage: String,
    val dataFrom: String,
    val CinemaID: String,
    val Time: String,
    val Language: String,
    val Experience: String,
    val Genre: String,
    val Rating: String,
    val ShowTime: String,
    val bookingId: String
) {}
