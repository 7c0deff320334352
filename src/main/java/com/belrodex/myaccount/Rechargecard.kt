/*
 * Lets the user pick a loyalty card recharge amount and passes the choice on to RechargePayment.
 * onCreate builds the views and, if the network check passes, rechargeAmt_callwebservice asks in
 * one call for the card balance, the statement list and the recharge price list. The reply fills
 * the balance label, the statement RecyclerView or a no-history label, and a Spinner of prices.
 * Picking a price sets strAmt, strQuan and strPassId, which the payment tap reads; while strPassId
 * is still "0", that tap only shows a toast. The chosen values reach RechargePayment through
 * TinyDB under the key "Recharge", not through the Intent.
 */
package com.belrodex.myaccount

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belrodex.BelrodexApplication
import com.belrodex.R
import com.belrodex.adapter.TransactionAdaptor
import com.belrodex.ui.RechargePayment
import com.belrodex.utils.common.App_constants
import com.belrodex.utils.common.LocalStorage
import com.belrodex.utils.common.TinyDB
import com.belrodex.utils.common.Utility
import com.belrodex.utils.servicerequest.CardReq

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Rechargecard : AppCompatActivity(), View.OnClickListener {

    private lateinit var spinSel: Spinner
    private lateinit var rclview: RecyclerView
    private lateinit var tvPayment: TextView
    private lateinit var tvRecharge: TextView
    /**
     * "0" means no recharge plan has been picked yet; onClick will not go on to payment while it
     * holds this value.
     */
    var strPassId: String = "0"
    /**
     * Holds the price text of the chosen spinner entry, as shown in the list.
     */
    var strAmt = ""

    /**
     * Holds the quantity of the price-list entry whose price matches the chosen spinner text.
     */
    var strQuan = ""
     /**
      * Created in onCreate before initView, and used only when the payment tap stores the
      * selection.
      */
     lateinit var tinyDB : TinyDB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_recharge)
        tinyDB = TinyDB(this@Rechargecard)
        initView()
        if (Utility.isNetworkStatusAvialable(this@Rechargecard,"other")) rechargeAmt_callwebservice()
    }

    @SuppressLint("SetTextI18n")
    private fun rechargeAmt_callwebservice() {

        Utility.showDialog(this@Rechargecard,"")

        // The request carries the saved user id, the platform constant and the saved language.
        val serverReq = CardReq(
            LocalStorage.getSavedUserId(this@Rechargecard),
            App_constants.PLATFORM,
            LocalStorage.getPassingLang(this@Rechargecard))
        val loyalty: Call<NewCardResp> = BelrodexApplication.getsCineService().getLoyalty(serverReq)
        loyalty.enqueue(object : Callback<NewCardResp> {

            override fun onResponse(call: Call<NewCardResp>, response: Response<NewCardResp>?) {
                try {
                    // Show the card balance, statement history and recharge amounts
                    val resp: NewCardResp? = response?.body()
                    Utility.dismissDialog()
                    // A null body gets the retry toast and changes no view; the dialog is already
                    // closed above.
                    if (resp == null) {
                        Toast.makeText(applicationContext, "Please try again..", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // The balance is shown before any status check, so it appears even when the
                    // statement status is not "1".
                    findViewById<TextView>(R.id.tvBal).text = "KWD ${resp.cardBalance}"

                    if (resp.status.id != null) {
                        if (resp.status.id == "1") {
                            // An empty statement list makes tvNoHistory visible instead of setting
                            // an adapter.
                            if(resp.loyaltyCardStatementList.size>0){
                                rclview.layoutManager = LinearLayoutManager(this@Rechargecard, LinearLayoutManager.VERTICAL, false)
                                val adaptor = TransactionAdaptor(resp.loyaltyCardStatementList, this@Rechargecard)
                                rclview.adapter = adaptor
                            }else{
                                findViewById<TextView>(R.id.tvNoHistory).visibility = View.VISIBLE
                            }
                        }
                    }
                    // The recharge prices have their own status. Unless it is "1", the spinner
                    // stays empty and strPassId stays "0", so payment cannot start.
                    if (resp.rechargePlanList.status.id == "1"){
                        // loylist holds every price string in list order; it is both the spinner's
                        // items and the lookup used when an item is picked.
                        val loylist = arrayOfNulls<String>(resp.RechargePlanList.loyaltyCardConcessionItem.cboRechargePriceList.size)

                        for(i in 0 until resp.RechargePlanList.loyaltyCardConcessionItem.cboRechargePriceList.size){
                            loylist[i] = resp.RechargePlanList.loyaltyCardConcessionItem.cboRechargePriceList[i].price
                        }

                        val spinnerArrayAdapter =
                            ArrayAdapter(
                                this@Rechargecard,
                                R.layout.spinner_item,
                                loylist)
                        spinSel.adapter = spinnerArrayAdapter
                        spinSel.onItemSelectedListener = object :
                            AdapterView.OnItemSelectedListener {
                            // A Spinner reports its first selection (position 0) once it is laid
                            // out, so the first price is chosen without a tap. For example, prices
                            // ["5","10"] with position 1 give strAmt "10" and strQuan the quantity
                            // of the entry priced "10".
                            override fun onItemSelected(
                                parent: AdapterView<*>,
                                view: View?,
                                position: Int,
                                id: Long
                            ) {
                                if (resp.RechargePlanList.loyaltyCardConcessionItem.cboRechargePriceList.size > 0) {
                                    for(i in 0 until resp.RechargePlanList.loyaltyCardConcessionItem.cboRechargePriceList.size){
                                        // Matches by price text, not by index; if two entries
                                        // share a price, the quantity of the later one is kept.
                                        if(resp.RechargePlanList.loyaltyCardConcessionItem.cboRechargePriceList[i].price == loylist[position]){
                                            strQuan =  resp.RechargePlanList.loyaltyCardConcessionItem.cboRechargePriceList[i].quantity
                                        }
                                    }
                                    // The id comes from the concession item, so it is the same
                                    // whichever price is picked.
                                    strPassId = resp.RechargePlanList.loyaltyCardConcessionItem.id
                                    strAmt = "${loylist[position]}"
                                } else {
                                    strPassId = "0"
                                }
                            }

                            override fun onNothingSelected(parent: AdapterView<*>) {

                            }
                        }
                    }

                } catch (e: Exception) {
                    // Any exception while reading the reply is only printed; views already filled
                    // before it stay as they are.
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<NewCardResp>, t: Throwable) {
                // On failure the dialog closes and a retry toast appears; the spinner stays empty,
                // so strPassId stays "0".
                Utility.dismissDialog()
                Toast.makeText(applicationContext, "Please try again..", Toast.LENGTH_SHORT).show()
            }
        })

    }


    private fun initView() {
        spinSel = findViewById(R.id.tvRchAmt)
        rclview = findViewById(R.id.rclview)
        tvPayment = findViewById(R.id.tvPayment)
        tvPayment.setOnClickListener(this@Rechargecard)
        tvRecharge = findViewById(R.id.tvPayment)
        tvRecharge.setOnClickListener(this@Rechargecard)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> {
                onBackPressed()
            }

            R.id.tvPayment -> {
                if (strPassId == "0") {
                    Toast.makeText(
                        applicationContext,
                        resources.getString(R.string.sel_quan),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val intent = Intent(this@Rechargecard, RechargePayment::class.java)
                    // The three values are stored as one "~"-joined string before the activity
                    // starts; for example, strAmt "10", strQuan "1" and strPassId "7" give
                    // "10~1~7".
                    tinyDB.putString("Recharge","$strAmt~$strQuan~$strPassId")
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * The ivBack tap also comes here, so both ways back just finish this activity.
     */
    override fun onBackPressed() {
        finish()
    }
}
