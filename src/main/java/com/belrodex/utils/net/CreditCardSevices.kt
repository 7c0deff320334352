/*
 * Declares a Retrofit endpoint that posts a CreditCardRequest as a JSON body to CyberSourceRequest
 * and returns a call that yields a CreditCardResp.
 */
package com.belrodex.utils.net

import com.belrodex.utils.servicerequest.CreditCardRequest
import com.belrodex.utils.serviceresponse.CreditCardResp

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface CreditCardSevices {
    @POST("CyberSourceRequest")
    @Headers("Content-Type: application/json")
    fun postCreditData(@Body creditCardRequest: CreditCardRequest?): Call<CreditCardResp?>?
}
