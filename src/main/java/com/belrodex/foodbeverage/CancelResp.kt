/*
 * Holds a status ID and description, each throwing if read before assignment.
 */
package com.belrodex.foodbeverage

class CancelResp {
    lateinit var StatusDescription: String

    lateinit var StatusID: String
}
