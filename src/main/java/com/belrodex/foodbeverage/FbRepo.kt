/*
 * Sends the food and beverage fetch and block requests through the shared Retrofit service and
 * reports each outcome to the CallBackResult passed in. Each call shows a loading dialog, enqueues
 * the request asynchronously, and dismisses the dialog in both callbacks before notifying the
 * result. A successful response hands its possibly null body to onSuccess, while any other status
 * or a network error goes to onFailure with a message string.
 */
package com.belrodex.foodbeverage

import android.content.Context
import com.belrodex.CallBackResult
import com.belrodex.BelrodexApplication
import com.belrodex.utils.common.Utility
import com.belrodex.utils.net.Cinescapeservices
import com.belrodex.utils.serviceresponse.SeatBlockResp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FbRepo(val result: CallBackResult) {
   /**
    * Fetched once when the repository is built, from the application-wide service accessor.
    */
   val webApi: Cinescapeservices = BelrodexApplication.getsCineService()
    
    
    
    fun fetchFb(context: Context, req: FbReq)
    {
        Utility.showDialog(context,"Loading please wait....")
        // Builds a new FbReq from the same ten values in constructor order, so a field added to
        // FbReq must be added here too.
        val job = webApi.getFbResp(FbReq(
            req.appLanguage,
            req.dataFrom,
            req.CinemaID,
            req.Time,
            req.Language,
            req.Experience,
            req.Genre,
            req.Rating,
            req.ShowTime,
            req.bookingId
        ))
        job.enqueue(object : Callback<FbResp>
        {
            override fun onFailure(call: Call<FbResp>, t: Throwable) {
                Utility.dismissDialog()
                t?.let {
                    println("message-->" + t.message)
                }
                // A throwable with no message is reported with the same text as an error status.
                result.onFailure(t.message ?: "Please try again")
            }

            override fun onResponse(
                call: Call<FbResp>,
                response: Response<FbResp>
            ) {
                Utility.dismissDialog()
                // isSuccessful covers HTTP 200-299 only; a 404 or 500 takes the else branch even
                // if the server sent a body.
                if (response.isSuccessful)
                    result.onSuccess(response.body())
                else
                    result.onFailure("Please try again")
            }

        })
    }



    fun blockFb(context: Context, req: FbBlockReq) {
        Utility.showDialog(context,"Loading please wait....")

        // Rebuilds the block request from all twelve values of req, in the order the constructor
        // takes them.
        val job = webApi.getFbBlockResp(
            FbBlockReq(
                req.userId,
                req.UserSessionID,
                req.BookingInfoId,
                req.BookingId,
                req.appLanguage,
                req.CinemaId,
                req.bookingFrom,
                req.seatList,
                req.displayValue,
                req.displayText,
                req.fnbDetails,
                req.sessionId)
              )
        // The response type is SeatBlockResp, the same type FbVM routes to its block LiveData.
        job.enqueue(object : Callback<SeatBlockResp> {
            override fun onFailure(call: Call<SeatBlockResp>, t: Throwable) {
                Utility.dismissDialog()
                result.onFailure(t.message ?: "Please try again")
            }

            override fun onResponse(
                call: Call<SeatBlockResp>,
                response: Response<SeatBlockResp>
            ) {
                Utility.dismissDialog()
                if (response.isSuccessful)
                    result.onSuccess(response.body())
                else
                    result.onFailure("Please try again")

            }

        })
    }


}
