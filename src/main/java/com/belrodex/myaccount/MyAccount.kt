/*
 * Shows the signed-in user's loyalty card number and balance, and sends taps on its rows to the
 * booking history, profile, recharge and refund screens. initView first fills the two text views
 * from values cached in LocalStorage. callwebserviceBalance then fetches fresh card details and,
 * when the status id is "1", saves them back to LocalStorage and overwrites the views. The request
 * runs from onCreate and again from onResume whenever the network check passes. While the activity
 * lives, its balance view is also published through App_constants.TVLOYALAMT_MYACCOUNT.
 */
package com.belrodex.myaccount

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.belrodex.BelrodexApplication
import com.belrodex.R
import com.belrodex.mybooking.MyBooking
import com.belrodex.ui.MyProfile
import com.belrodex.utils.common.App_constants
import com.belrodex.utils.common.FirebaseEvent
import com.belrodex.utils.common.LocalStorage
import com.belrodex.utils.common.Utility
import com.belrodex.utils.servicerequest.Profile_req
import com.belrodex.utils.serviceresponse.CardDetailsResp

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyAccount : AppCompatActivity(), View.OnClickListener {

    /**
     * Balance label, assigned in initView before any request is sent, so the callback can write to
     * it; its text is "KWD " followed by the balance.
     */
    lateinit var tvLoaylAmt: TextView
    lateinit var tvLoyaltyNumber: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity)
        initView()
        if (Utility.isNetworkStatusAvialable(this@MyAccount,"other")) callwebserviceBalance()
    }

    private fun callwebserviceBalance() {

        // The progress dialog opened here is closed in onResponse and in onFailure.
        Utility.showDialog(this@MyAccount,"")

        val accBal: Call<CardDetailsResp> = BelrodexApplication.getsCineService().getCardDetails(Profile_req(LocalStorage.getSavedUserId(this@MyAccount)))
        accBal.enqueue(object : Callback<CardDetailsResp> {

            override fun onResponse(call: Call<CardDetailsResp>, response: Response<CardDetailsResp>?) {
                try {
                    // Store and show the loyalty card number and balance
                    val resp: CardDetailsResp? = response?.body()
                    Utility.dismissDialog()

                    // Only a status id of "1" updates storage and views; any other status leaves
                    // the cached values from initView on screen. Any exception thrown in this
                    // block is caught below and only printed.
                    if (resp!!.status.id == "1") {
                        // Saving here lets the next initView start from these values; for example,
                        // a cardBalance of "5" is saved and shown as "KWD 5".
                        LocalStorage.setCardDetail(this@MyAccount,resp.cardNumber,resp.cardBalance)
                        tvLoaylAmt.text = "KWD ${resp.cardBalance}"
                        tvLoyaltyNumber.text = resp.cardNumber
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // A transport failure closes the dialog and shows a short retry toast, and the cached
            // values stay on screen.
            override fun onFailure(call: Call<CardDetailsResp>, t: Throwable) {
                Utility.dismissDialog()
                Toast.makeText(applicationContext, "Please try again..", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onResume() {
        // Runs each time the activity comes back to the front, so the balance is fetched again
        // after returning from the screens opened in onClick.
        if (Utility.isNetworkStatusAvialable(this@MyAccount,"other")){
            if(tvLoaylAmt!=null) callwebserviceBalance()
        }
        super.onResume()
    }

    override fun onDestroy() {
        // This is an identity check: the shared slot is cleared only while it still holds this
        // instance's view, so a view put there by a newer MyAccount is kept.
        if (App_constants.TVLOYALAMT_MYACCOUNT === tvLoaylAmt) App_constants.TVLOYALAMT_MYACCOUNT = null
        super.onDestroy()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivHome).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)

        val ivLogo: ImageView = findViewById(R.id.ivLogo)
        tvLoyaltyNumber = findViewById(R.id.tvLoyalCardNumber)
        Utility.logoset(this, LocalStorage.getPassingLang(this), ivLogo)

        findViewById<RelativeLayout>(R.id.profile).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.recharge).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.refunds).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.history).setOnClickListener(this)

        tvLoaylAmt = findViewById(R.id.tvLoyalAmt)
        // Published through App_constants so other screens can update this balance view directly;
        // onDestroy lets go of it again.
        App_constants.TVLOYALAMT_MYACCOUNT = tvLoaylAmt
        // The cached balance and card number appear at once; callwebserviceBalance replaces them
        // when its reply arrives.
        tvLoaylAmt.text = "KWD ${LocalStorage.getCardBal(this)}"
        tvLoyaltyNumber.text = LocalStorage.getCardNum(this)
    }


    override fun onClick(v: View?) {
        // ivBack and ivHome both just finish this activity; each other row logs a FirebaseEvent
        // with an empty Bundle and opens its own screen.
        when (v!!.id) {
            R.id.history -> {
                val intent = Intent(this, MyBooking::class.java)
                intent.putExtra("history", "yes")
                val params = Bundle()
                FirebaseEvent.hitEvent(applicationContext, "MY_BOOKINGS", params)
                startActivity(intent)
            }
            R.id.ivBack -> finish()
            R.id.ivHome -> finish()
            R.id.profile -> {
                val intent = Intent(this, MyProfile::class.java)
                startActivity(intent)
                val params = Bundle()
                FirebaseEvent.hitEvent(applicationContext, "MY_PROFILE", params)
            }
            R.id.recharge -> {
                val intent = Intent(this, Rechargecard::class.java)
                val params = Bundle()
                FirebaseEvent.hitEvent(applicationContext, "RECHARGE_CARD_CLICK", params)
                startActivity(intent)
            }

            R.id.refunds -> {
                val intent = Intent(this, Refundcredits::class.java)
                val params = Bundle()
                FirebaseEvent.hitEvent(applicationContext, "REFUND_CREDITS", params)
                startActivity(intent)
            }
        }
    }
}
