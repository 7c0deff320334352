/*
 * Exposes food and beverage fetch and block results to the UI as LiveData. The view model is its
 * own CallBackResult: FbRepo calls back onSuccess, which routes the body to a LiveData chosen by
 * its runtime type, or onFailure, which posts the message to the error LiveData.
 */
package com.belrodex.foodbeverage

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrodex.CallBackResult
import com.belrodex.utils.serviceresponse.SeatBlockResp

class FbVM : ViewModel(), CallBackResult
{
    private var isApiError = MutableLiveData<String>()
    private var fbResp = MutableLiveData<FbResp>()
    private var fbBlockResp = MutableLiveData<SeatBlockResp>()
    private var cancelResp = MutableLiveData<CancelResp>()

    // Passing this makes FbRepo report straight back into onSuccess and onFailure.
    private var fbRepo: FbRepo = FbRepo(this)


    override fun <T> onSuccess(t: T) {

        // A null body matches none of the type checks and only logs.
        if (t is FbResp ) {
            fbResp.postValue(t)
        } else if ( t is SeatBlockResp)
        {
            fbBlockResp.postValue(t)
        }
       else if ( t is CancelResp) {
        cancelResp.postValue(t)
        }
        else {
            Log.d("Preference","type not defined")
        }

    }

    override fun onFailure(error: String) {
        isApiError.postValue(error)
    }

    fun fetchFB(context: Context, req: FbReq) {
        fbRepo.fetchFb(context,req)
    }

    fun getApiErrorData(): MutableLiveData<String> {
        return isApiError
    }

    fun getFbData(): MutableLiveData<FbResp> {
        return fbResp
    }

    fun blockFB(context: Context, req: FbBlockReq) {
        fbRepo.blockFb(context,req)
    }

    fun getFbBlockData(): MutableLiveData<SeatBlockResp> {
        return fbBlockResp
    }


}
