/*
 * Shows the food and beverage menu for an existing booking, lets the user configure items in
 * popups, and sends the chosen items to a block request before moving on to FoodReview. onCreate
 * reads the booking extras and starts the fetch. fbRespObs stores the tabs, pickup slots and
 * rules, then foodTableAdapter draws them. Item taps open foodPopup, which edits the
 * ConcessionItemsModel in place (counts, totals, checkFlag). Confirming calls addSelectedItem,
 * which adds a request line to arrFbDtlsNew and a cart row to arrFoodDtls and merges duplicates.
 * Proceed shows the pickup-time dialog, calls fbLockApi, and fbBlockRespObs navigates on success.
 */
package com.belrodex.mybooking

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belrodex.R
import com.belrodex.foodbeverage.ConcessionItemsModel
import com.belrodex.foodbeverage.FbBlockReq
import com.belrodex.foodbeverage.FbDetailsModel
import com.belrodex.foodbeverage.FbReq
import com.belrodex.foodbeverage.FbResp
import com.belrodex.foodbeverage.FbVM
import com.belrodex.foodbeverage.FoodComboAdapter
import com.belrodex.foodbeverage.FoodConcessionAdapter
import com.belrodex.foodbeverage.FoodConcessionSubAdapter
import com.belrodex.foodbeverage.FoodDtls
import com.belrodex.foodbeverage.FoodItemDetails
import com.belrodex.foodbeverage.FoodModifierAdapter
import com.belrodex.foodbeverage.FoodPickupAdapter
import com.belrodex.foodbeverage.FoodSearchAdapter
import com.belrodex.foodbeverage.ModifyModel
import com.belrodex.foodbeverage.PackageModel
import com.belrodex.foodbeverage.SearchModel
import com.belrodex.foodbeverage.TabModel
import com.belrodex.foodbeverage.TimeSlotObject
import com.belrodex.utils.BulletTextView
import com.belrodex.utils.common.App_constants
import com.belrodex.utils.common.App_constants.DECIFORMAT
import com.belrodex.utils.common.App_constants.PLATFORM
import com.belrodex.utils.common.CustomTypefaceSpan
import com.belrodex.utils.common.FirebaseEvent
import com.belrodex.utils.common.FlowLayout
import com.belrodex.utils.common.LocalStorage
import com.belrodex.utils.common.RecyclerItemClickListener
import com.belrodex.utils.common.RecyclerTouchListener
import com.belrodex.utils.common.TinyDB
import com.belrodex.utils.common.Utility
import com.belrodex.utils.common.Utility.alerts
import com.belrodex.utils.common.Utility.isNetworkStatusAvialable
import com.belrodex.utils.serviceresponse.SeatBlockResp
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_food_beverage_history.*

import java.util.ArrayList
import java.util.Locale
import kotlin.jvm.internal.Ref

class FoodBeverageHistory : AppCompatActivity(), View.OnClickListener, RecyclerTouchListener.OnItemClickListener, SearchView.OnQueryTextListener {
    /**
     * Cart adapter over arrFoodDtls, assigned only in foodDetailsPopup when the cart is non-empty.
     * onItemClick calls notifyDataSetChanged on it, so it must already be assigned before any cart
     * row is edited.
     */
    lateinit var foodItemDetails:FoodItemDetails
    /**
     * Menu state from the fetch response, set only in fbRespObs. Every popup, cart edit and search
     * reads or changes the items inside it, and foodTableAdapter redraws from it. Until the
     * response arrives it is unset, and reading it throws.
     */
    lateinit var conessionTabArr: ArrayList<TabModel>
    /**
     * Pickup slots from the fetch response. The Proceed path passes them to pickupTimePopUp, then
     * takes the chosen slot's displayValue and displayText from here by index.
     */
    lateinit var timeSlot:ArrayList<TimeSlotObject>
    /**
     * Reassigned once per tab inside foodTableAdapter's loop, so after a rebuild it holds the
     * adapter of the last tab drawn. The combo and individual add buttons notify this one adapter.
     */
    lateinit var foodConcesAdapter: FoodConcessionAdapter
    lateinit var tvPlus: TextView
    lateinit var tinyDB: TinyDB
    /**
     * Snapshot of the item's count and total, taken when foodPopup opens and before it zeroes
     * them. dialogItemClose uses these to restore the item when the popup is closed without
     * adding. A count of 0 means the item was not in the cart before.
     */
    var ITEMFOODCOUNT = 0
    var ITEMFOODAMT = 0.0
    /**
     * Grand total shown in tvTotalAmt. addSelectedItem recomputes it from the merged cart rows.
     * updateSelectedItem and removeSelectedItem adjust it step by step, and both clamp it at 0.
     */
    var TOTALFOODAMT = 0.0
    /**
     * Pickup rules from the response, separated by "|". pickupTimePopUp shows each piece as a
     * bullet line.
     */
    var rules_txt = ""
    /**
     * Filled on Proceed with each request line's parent description, joined by "|". fbBlockRespObs
     * sends it in the analytics bundle.
     */
    private var foodNames = ""
    /**
     * Search results, rebuilt on each query change. searchmethod's click handler maps a result
     * back to the menu by id.
     */
    var arrSearch = ArrayList<SearchModel>()
    /**
     * Cart rows shown in the order details panel. They are merged by name and modifiers in
     * addSelectedItem. updateSelectedItem and removeSelectedItem index this list and arrFbDtlsNew
     * with the same position, so the two lists are treated as lining up one to one.
     */
    var arrFoodDtls = ArrayList<FoodDtls>()
    /**
     * Request lines sent to the block API. They are merged by parent, description, modifier text
     * and combo picks in addSelectedItem, and replaced by the merged copy each time.
     */
    var arrFbDtlsNew = ArrayList<FbDetailsModel>()
    lateinit var dialogDtls:Dialog
    /**
     * Booking identifiers from the launching intent. CinemaId and bookingId go into the fetch
     * request; all five go into the block request.
     */
    var BookingInfoId:String=""
    var CinemaId:String=""
    var seatList:String=""
    var sessionId:String=""
    var bookingId:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_beverage_history)
        try {
            tinyDB=TinyDB(this)
            tvProceed.text=getString(R.string.re_pay)
            tvProceed.setOnClickListener(this)
            tvCart.setOnClickListener(this)
            ivSearch.setOnClickListener(this)
            // Each extra is force-unwrapped. A missing one throws here, and the catch below then
            // skips the fetch and the search setup, so the screen stays without a menu.
            BookingInfoId=intent.getStringExtra("bookingInfoId")!!
            CinemaId=intent.getStringExtra("cinemaId")!!
            seatList=intent.getStringExtra("seatList")!!
            sessionId=intent.getStringExtra("sessionId")!!
            bookingId=intent.getStringExtra("bookingId")!!

            // The fetch is made only when the network check passes. Otherwise no request is sent
            // and nothing here retries it.
            if (isNetworkStatusAvialable(this,"other")) {
                fbobserver()
            }
            // The toolbar logo goes through onBackPressed, so it shows the same confirmation
            // dialog as the back key.
            ivLogoToolbar.setOnClickListener{
                onBackPressed()
            }
            searchmethod()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Shows a full-screen, non-cancelable dialog with the pickup rules and a two-column grid of
     * slots. Proceed calls callBack with the selected slot index, or with -1 when there are no
     * slots. Close and cancel only dismiss, so no block request is made.
     */
    private fun pickupTimePopUp(timeSlot: ArrayList<TimeSlotObject>,callBack: CallBack) {
        val dialog = Dialog(this@FoodBeverageHistory, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.fnb_time_slot_popup)
        val window = dialog.window
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        var iv_close_exp_info = dialog.findViewById<ImageView>(R.id.iv_close_exp_info)
        var tv_desp = dialog.findViewById<TextView>(R.id.tv_desp)
        var btn_procced = dialog.findViewById<Button>(R.id.btn_procced)
        var btn_cancel = dialog.findViewById<Button>(R.id.btn_cancel)
        var flowlayout = dialog.findViewById<FlowLayout>(R.id.flowlayout)
        var rclPickup = dialog.findViewById<RecyclerView>(R.id.rclPickup)
        var rls_txt = dialog.findViewById<BulletTextView>(R.id.rls_txt)
        // split always returns at least one element, so the isNotEmpty check always passes. An
        // empty rules_txt yields one bullet with no text. With "A|B" the text becomes "●   A"
        // followed by a new line and "●   B".
        val rulesTextSeperated = rules_txt.split("|")
        if (rulesTextSeperated.isNotEmpty()) {
            for (i in rulesTextSeperated.indices) {
                // The first bullet has no leading newline; each later one is appended after a
                // "\n".
                if (rls_txt.text.isEmpty())
                    rls_txt.text = "●   ${rulesTextSeperated[i]}"
                else
                    rls_txt.text = "${rls_txt.text}\n●   ${rulesTextSeperated[i]}"
            }
        }
        // With an odd slot count the span lookup widens the last cell. For example, with 5 slots,
        // positions 0–3 fill two rows of two and position 4 spans both columns.
        val isOdd = timeSlot.size % 2 == 1
        // Stays -1 until a slot is tapped. Both the grid's click listener and the proceed button
        // capture and share this local.
        var selected: Int = -1
        if (timeSlot.isNotEmpty()) {
        tv_desp.text = resources.getString(R.string.pickup_subTitle_slot)
        rclPickup.apply {
            layoutManager = GridLayoutManager(this@FoodBeverageHistory,2)
            val fPickupAdapter = FoodPickupAdapter(this@FoodBeverageHistory, timeSlot)
            (layoutManager as? GridLayoutManager)?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // with an odd number of slots the last one takes the whole row
                override fun getSpanSize(position: Int): Int {
                    return if (isOdd && position == timeSlot.size - 1) 2 else 1
                }
            }
            adapter = fPickupAdapter
            // A tap clears every slot's checkFlag and then sets only the tapped one, so at most
            // one slot is marked. The adapter is redrawn to show this.
            addOnItemTouchListener(RecyclerItemClickListener(this@FoodBeverageHistory,
                RecyclerItemClickListener.OnItemClickListener { view, position ->
                    for (a in timeSlot) {
                        a.checkFlag = false
                    }
                    selected = position
                    timeSlot[position].checkFlag = true
                    fPickupAdapter?.notifyDataSetChanged()
                }))
        }} else {
            // With no slots, a bold Tahoma span is applied over characters 18 to 38 of the
            // resource text. The localized string must be at least 38 characters long, or setSpan
            // throws.
            val spannableString =
                SpannableString(resources.getString(R.string.pickup_subTitle_noslot))
            val textSpan = SpannableStringBuilder()
            val normalTypeface: Typeface
            normalTypeface = Typeface.createFromAsset(resources.assets, "tahoma_bold.ttf")
            spannableString.setSpan(CustomTypefaceSpan("", normalTypeface), 18, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textSpan.append(spannableString)
            tv_desp.setText(textSpan, TextView.BufferType.SPANNABLE)

        }
        // When slots exist, proceeding requires a selection, otherwise an alert is shown. With no
        // slots it proceeds with -1, and the caller then sends empty slot values.
        btn_procced.setOnClickListener {
            if (timeSlot.isNotEmpty()) {
                if (selected==-1)
                    alerts(this@FoodBeverageHistory, getString(R.string.label_select_pickup_time), "2")
                else {
                    callBack.returnToMethod(selected)
                    dialog.dismiss()
                }
            } else {
                callBack.returnToMethod(selected)
                dialog.dismiss()
            }
        }
        iv_close_exp_info.setOnClickListener {
            dialog.dismiss()
        }
        btn_cancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
    /**
     * Converts dp to pixels with the display density. For example, 8dp at density 2.0 gives 16px.
     */
    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }
    private fun fbobserver() {
        // The show date and the saved show time are joined with a space for the request. The other
        // show details also come from values saved in TinyDB.
        var showdate=tinyDB.getString(App_constants.SEAT_DATEPASS)
        // ViewModelProviders.of(this) returns the same FbVM for this activity each time, so
        // fbLockApi later works with this same instance.
        var mViewModel:FbVM = ViewModelProviders.of(this).get(FbVM::class.java)
        mViewModel!!.fetchFB(this, FbReq(LocalStorage.getPassingLang(this),PLATFORM,CinemaId,tinyDB.getString(App_constants.SHOWTIME),tinyDB.getString(App_constants.MOVIE_LANDISP),tinyDB.getString(App_constants.SHOW_EXP),tinyDB.getString(App_constants.MOVIE_GENRE),tinyDB.getString(App_constants.MOVIE_RATE),"$showdate ${tinyDB.getString(App_constants.SHOWTIME)}",bookingId))
        // Both observers are tied to this activity's lifecycle. The same errorObs instance is
        // registered again in fbLockApi; LiveData ignores a repeat registration with the same
        // owner.
        mViewModel!!.getApiErrorData().observe(this,errorObs)
        mViewModel!!.getFbData().observe(this,fbRespObs)
    }
    /**
     * Shows a message with only an OK button; the close view and the "no" button are hidden. OK
     * starts MyBooking with CLEAR_TOP. If MyBooking is already in the back stack, that removes
     * this activity and any others above it.
     */
    fun showAlert(message: String) {
        try {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = dialog.window
            dialog.setContentView(R.layout.dialog_yes_no)
            window!!.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.setCancelable(false)
            dialog.findViewById<View>(R.id.tvclose).visibility = View.GONE
            val tvDialog = dialog.findViewById<TextView>(R.id.tvDialog)
            tvDialog.text = message
            val btok = dialog.findViewById<Button>(R.id.btok)
            val btno = dialog.findViewById<Button>(R.id.btno)
            btok.text = resources.getString(R.string.ok)
            btno.visibility = View.GONE

            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            btok.setOnClickListener {
                val t = Intent(this, MyBooking::class.java)
                t.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(t)
                dialog.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows every error string from the view model as a short toast. The screen state is left
     * unchanged.
     */
    var errorObs= Observer<String> {
        Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
    }
    /**
     * A responseCode of 300 is checked before the status and leads to showAlert. Status id "1"
     * stores the tabs, slots and rules and draws the menu. Any other response does nothing, so the
     * lateinit fields stay unset.
     */
    var fbRespObs= Observer<FbResp> {
        var mResp:FbResp=it
        if (mResp.responseCode==300){
            showAlert(mResp.errorDescription)
        }
        else if(mResp.status.id=="1"){
            conessionTabArr=it.concessionTabs
            timeSlot=it.timeSlot
            rules_txt=it.rls
            foodTableAdapter()
        }
    }

    /**
     * Rebuilds the whole tab table from conessionTabArr each time it is called. Each tab gets a
     * row with its name, its image loaded by Picasso, and a nested item list, shown only when
     * isExpFlag is set. Every call creates new adapters and listeners, so callers run it after
     * each model change to redraw counts and expansion.
     */
    fun foodTableAdapter() {
        try {
            val food_table = findViewById<View>(R.id.food_table) as TableLayout
            food_table.removeAllViews()
            for (i in conessionTabArr.indices) {
                val rowList: View = LayoutInflater.from(this).inflate(R.layout.food_mainitem, null, false)
                rowList!!.findViewById<TextView>(R.id.tvFoodName).text = conessionTabArr[i].name
                Picasso.with(this).load(conessionTabArr[i].tabImageUrl).into(rowList!!.findViewById<ImageView>(R.id.ivFood))
                var rclFood = rowList.findViewById<RecyclerView>(R.id.rclConcession)

                rclFood.visibility=View.GONE
                val layMain = rowList!!.findViewById<RelativeLayout>(R.id.layMainItem)
                // The header view's id is set to the tab index. The click handler below captures i
                // directly.
                layMain.id = i
                rclFood.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false)
                rclFood.setHasFixedSize(true)
                foodConcesAdapter = FoodConcessionAdapter(this,conessionTabArr[i].concessionItems)
                rclFood.adapter = foodConcesAdapter
                // An item tap opens foodPopup with this row's tab and the tapped item, looked up
                // through the captured tab index.
                rclFood.addOnItemTouchListener(RecyclerItemClickListener(this, RecyclerItemClickListener.OnItemClickListener { view, position ->
                    foodPopup(conessionTabArr[i],conessionTabArr[i].concessionItems[position])
                }))
                if(conessionTabArr[i].isExpFlag){
                    rclFood.visibility=View.VISIBLE
                }else{
                    rclFood.visibility=View.GONE
                }
                // Works as an accordion. Tapping the expanded tab clears every flag and hides only
                // this row's list, without a rebuild. Tapping a collapsed tab makes it the only
                // expanded one, then rebuilds.
                layMain.setOnClickListener {
                    Log.w("selectpos", conessionTabArr[i].name  )

                    if(conessionTabArr[i].isExpFlag){
                        for (h in conessionTabArr.indices) {
                            conessionTabArr[h].isExpFlag = false
                            rclFood.visibility=View.GONE
                        }
                    }else{
                        for (h in conessionTabArr.indices) {
                            conessionTabArr[h].isExpFlag = false

                        }
                        conessionTabArr[i].isExpFlag=true
                        if(conessionTabArr[i].isExpFlag){
                            rclFood.visibility=View.VISIBLE
                        }else{
                            rclFood.visibility=View.GONE
                        }
                        // The rebuild is needed because this handler only references its own row's
                        // list. Other rows that were open get hidden only when the table is
                        // redrawn from the cleared flags.
                        foodTableAdapter()
                    }


                }
                food_table.addView(rowList)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Opens the configuration dialog for one item, with three behaviors chosen by foodtype:
     * exactly "FLAVOUR" (pick an alternate, optionally with modifiers), containing "COMBO" (one
     * option per combo group), or anything else (individual item with optional modifiers). The
     * item's count and total are saved to ITEMFOODCOUNT/ITEMFOODAMT and then zeroed, so the dialog
     * starts from zero. Add calls addSelectedItem; close calls dialogItemClose to restore the
     * saved values.
     */
    private fun foodPopup(tab:TabModel, item:ConcessionItemsModel) {
        val dialog = Dialog(this@FoodBeverageHistory)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        dialog.setContentView(R.layout.food_popup)
        window!!.setGravity(Gravity.CENTER)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.setCancelable(false)
        dialog.show()
        val tvQuan = dialog.findViewById<TextView>(R.id.tvQuan)
        val tvPlus = dialog.findViewById<TextView>(R.id.tvPlus)
        val tvMinus = dialog.findViewById<TextView>(R.id.tvMinus)
        val tvPrice = dialog.findViewById<TextView>(R.id.tvPrice)
        val tvFoodAmt = dialog.findViewById<TextView>(R.id.tvFoodAmt)
        val btAddItem = dialog.findViewById<Button>(R.id.btAddItem)
        val btClose = dialog.findViewById<Button>(R.id.btClose)
        dialog.findViewById<TextView>(R.id.tvDialog).text=item.description
        val tabModifier1 = dialog.findViewById<TableLayout>(R.id.linearFoodItem)
        var foodType=dialog.findViewById<TextView>(R.id.tvFoodType)
        foodType.text=item.flvourHeaderDesc
        Log.w("Food Item Count & total",""+item.footItemCount+" ====== "+item.itemTotal)
        // The snapshot must be taken before the two zeroing lines below, or dialogItemClose would
        // restore zeros.
        ITEMFOODCOUNT=item.footItemCount
        ITEMFOODAMT=item.itemTotal
        item.footItemCount=0
        item.itemTotal=0.0
        Log.w("foodtotal=foodcount",""+item.itemTotal+"="+item.footItemCount)
        // The type is uppercased with the default locale. The flavour case needs an exact match,
        // while the combo case below only needs "COMBO" to appear in the type.
        if (item.foodtype.uppercase(Locale.getDefault())=="FLAVOUR"){
            foodType.visibility=View.VISIBLE
            var check=false
            // Every alternate and every alternate modifier is unticked. check becomes true if at
            // least one alternate has modifier groups, which picks the modifier-aware sub-branch.
            for (j in 0 until item.alternateItems.size) {
                item.alternateItems[j].checkFlag=false
                if(item.alternateItems[j].modifierGroups.isNotEmpty()){
                    for (i in 0 until item.alternateItems[j].modifierGroups.size) {
                        for (k in 0 until item.alternateItems[j].modifierGroups[i].modifiers.size) {
                            item.alternateItems[j].modifierGroups[i].modifiers[k].checkFlag=false
                        }
                    }
                    check=true
                }
            }
            if(check){
                tabModifier1.removeAllViews()
                tvQuan.text=item.footItemCount.toString()
                tvFoodAmt.text="KWD "+DECIFORMAT.format(item.itemTotal)
                val rowList= LayoutInflater.from(this).inflate(R.layout.food_concession, null, false)
                val tabModifier = rowList.findViewById<TableLayout>(R.id.tabModifier)
                var rclConsFood = rowList!!.findViewById<RecyclerView>(R.id.rclConsFood)
                rclConsFood.layoutManager = GridLayoutManager(this@FoodBeverageHistory,3)
                val concessionSubAdapter = FoodConcessionSubAdapter(this@FoodBeverageHistory,item.alternateItems)
                rclConsFood.adapter = concessionSubAdapter
                lateinit var foodModifierAdapter: FoodModifierAdapter
                var rclConsFood1:RecyclerView? = null
                // The initial modifier rows come from alternate 0, so this path needs a non-empty
                // alternateItems. Toggles in these first rows flip checkFlag without changing any
                // price or total.
                var defaultFlavPos = 0
                tvPrice.text="KWD "+item.alternateItems[defaultFlavPos].itemPrice_dummy
                for (i in 0 until item.alternateItems[defaultFlavPos].modifierGroups.size){
                    val rowList= LayoutInflater.from(this@FoodBeverageHistory).inflate(R.layout.food_modifier_item, null, false)
                    rowList.findViewById<TextView>(R.id.tvComboName).text=item.alternateItems[defaultFlavPos].modifierGroups[i].description
                    rclConsFood1 = rowList!!.findViewById<RecyclerView>(R.id.rclConsFood)
                    rclConsFood1!!.layoutManager = GridLayoutManager(this@FoodBeverageHistory,2)
                    foodModifierAdapter = FoodModifierAdapter(this@FoodBeverageHistory,item.alternateItems[defaultFlavPos].modifierGroups[i].modifiers)
                    rclConsFood1!!.adapter = foodModifierAdapter
                    rclConsFood1!!.addOnItemTouchListener(RecyclerItemClickListener(this@FoodBeverageHistory, RecyclerItemClickListener.OnItemClickListener { view2, position ->
                        item.alternateItems[defaultFlavPos].modifierGroups[i].modifiers[position].checkFlag= !item.alternateItems[defaultFlavPos].modifierGroups[i].modifiers[position].checkFlag
                        foodModifierAdapter.notifyDataSetChanged()
                    }))
                    tabModifier.addView(rowList)
                }
                var foodPrice:Double=0.0
                // A flavour tap resets this alternate to its base price and raises a shown
                // quantity of 0 to 1. It then makes this the only checked alternate, with
                // subItemCount 1. The item total becomes quantity × price; for example, quantity 2
                // at "1.500" gives KWD 3.000.
                rclConsFood.addOnItemTouchListener(RecyclerItemClickListener(this@FoodBeverageHistory, RecyclerItemClickListener.OnItemClickListener { view2, position ->
                    var c=0
                    item.alternateItems[position].itemPrice=item.alternateItems[position].itemPrice_dummy
                    tvPrice.text="KWD "+item.alternateItems[position].itemPrice_dummy
                    tvQuan.text = if (tvQuan.text.toString()=="0") "1" else tvQuan.text.toString()
                    c=tvQuan.text.toString().toInt()
                    // This value is based on alternate 0. The loop below overwrites it with the
                    // tapped alternate's price when j equals position.
                    foodPrice=c*item.alternateItems[0].itemPrice.toDouble()
                    tabModifier.removeAllViews()
                    for (j in 0 until item.alternateItems.size) {
                        if(j==position){
                            foodPrice=c*item.alternateItems[j].itemPrice.toDouble()
                            item.alternateItems[j].checkFlag=true
                            item.alternateItems[j].subItemCount=1
                            item.itemTotal=foodPrice
                            item.footItemCount=c
                            tvFoodAmt.text="KWD "+DECIFORMAT.format(foodPrice)
                        }
                        else
                            item.alternateItems[j].checkFlag=false
                        // notifyDataSetChanged runs once per alternate inside the loop. The final
                        // state is the same as a single call after it.
                        concessionSubAdapter.notifyDataSetChanged()
                    }
                    // The chosen flavour's modifier rows are rebuilt with every tick cleared, so
                    // its price starts again from itemPrice_dummy.
                    for (i in 0 until item.alternateItems[position].modifierGroups.size){
                        for (k in 0 until item.alternateItems[position].modifierGroups[i].modifiers.size) {
                            item.alternateItems[position].modifierGroups[i].modifiers[k].checkFlag = false
                        }
                        val rowListIn= LayoutInflater.from(this@FoodBeverageHistory).inflate(R.layout.food_modifier_item, null, false)
                        rowListIn.findViewById<TextView>(R.id.tvComboName).text=item.alternateItems[position].modifierGroups[i].description
                        rclConsFood1 = rowListIn!!.findViewById<RecyclerView>(R.id.rclConsFood)
                        rclConsFood1!!.layoutManager = GridLayoutManager(this@FoodBeverageHistory,2)
                        foodModifierAdapter = FoodModifierAdapter(this@FoodBeverageHistory,item.alternateItems[position].modifierGroups[i].modifiers)
                        rclConsFood1!!.adapter = foodModifierAdapter
                        rclConsFood1!!.addOnItemTouchListener(RecyclerItemClickListener(this@FoodBeverageHistory, RecyclerItemClickListener.OnItemClickListener { view3, posit ->
                            tvQuan.text = if (tvQuan.text.toString()=="0") "1" else tvQuan.text.toString()
                            c=tvQuan.text.toString().toInt()
                            var priceDtl=0.0
                            // A tick adds this modifier's price as the change, and an untick
                            // subtracts it. The change is applied to the current itemPrice, not to
                            // the base price.
                            if(item.alternateItems[position].modifierGroups[i].modifiers[posit].checkFlag) {
                                item.alternateItems[position].modifierGroups[i].modifiers[posit].checkFlag = false
                                priceDtl=priceDtl-item.alternateItems[position].modifierGroups[i].modifiers[posit].itemPrice.toDouble()
                            }
                            else {
                                item.alternateItems[position].modifierGroups[i].modifiers[posit].checkFlag=true
                                priceDtl=priceDtl+item.alternateItems[position].modifierGroups[i].modifiers[posit].itemPrice.toDouble()

                            }
                            // For example, with itemPrice 1.5, quantity 2 and a tick of 0.25, the
                            // total is 2×1.5 + 2×0.25 = 3.500 and itemPrice becomes 1.75.
                            // Unticking it later gives 2×1.75 − 0.5 = 3.000.
                            foodPrice=c*(item.alternateItems[position].itemPrice.toDouble())
                            foodPrice+=(c*priceDtl)

                            // itemPrice takes this toggle's delta on top of the earlier ones, so it
                            // stays itemPrice_dummy plus the ticked modifiers.
                            item.alternateItems[position].itemPrice=((priceDtl+item.alternateItems[position].itemPrice.toDouble()).toString())
                            item.itemTotal=foodPrice
                            item.footItemCount=c
                            tvFoodAmt.text="KWD "+DECIFORMAT.format(foodPrice)


                            foodModifierAdapter.notifyDataSetChanged()
                        }))
                        tabModifier.addView(rowListIn)
                    }
                }))

                tabModifier1.addView(rowList)
                var c=0
                // Plus only works after a flavour has been chosen, since that is what makes
                // itemTotal positive. It stops at a shown quantity of 20. Each press resets every
                // alternate to its base price and rebuilds the checked one from the base plus its
                // ticked modifiers.
                tvPlus.setOnClickListener {
                    var total=0.0
                    var total1=0.0
                    if(item.itemTotal>0.0){
                        if(tvQuan.text.toString()!="20") {
                            c = tvQuan.text.toString().toInt() + 1

                            total = 0.0
                            for (j in 0 until item.alternateItems.size) {
                                item.alternateItems[j].itemPrice= item.alternateItems[j].itemPrice_dummy
                                if (item.alternateItems[j].checkFlag) {
                                    item.alternateItems[j].subItemCount = c
                                    total1=item.alternateItems[j].subItemCount*item.alternateItems[j].itemPrice.toDouble()
                                    var priceFM=0.0
                                    for (i in 0 until item.alternateItems[j].modifierGroups.size){
                                        for (k in 0 until item.alternateItems[j].modifierGroups[i].modifiers.size) {
                                        if(item.alternateItems[j].modifierGroups[i].modifiers[k].checkFlag){
                                            priceFM=priceFM+item.alternateItems[j].modifierGroups[i].modifiers[k].itemPrice.toDouble()
                                        }
                                        }
                                    }
                                    // Total is quantity × base plus quantity × modifiers. For
                                    // example, 3 × 1.500 + 3 × 0.250 = 5.250, and itemPrice
                                    // becomes "1.75".
                                    total=total1+(c*priceFM)
                                    val priceTotal=item.alternateItems[j].itemPrice_dummy.toDouble()+priceFM
                                    item.alternateItems[j].itemPrice=(priceTotal.toString())
                                }
                            }
                            item.itemTotal = total
                            item.footItemCount = c
                            tvQuan.text = "" + item.footItemCount
                            tvFoodAmt.text="KWD "+ DECIFORMAT.format(total)
                        }else{
                            Utility.alerts(this@FoodBeverageHistory, getString(R.string.label_cannot_add_more_items),"2")
                        }
                    }
                }

                // Minus works only above 1, so this path never goes below quantity 1. It
                // recomputes in the same way as plus, without the itemTotal check.
                tvMinus.setOnClickListener {
                    if (tvQuan.text.toString().toInt() > 1) {
                        c = tvQuan.text.toString().toInt() - 1
                        var total1=0.0
                        var total = 0.0
                        for (j in 0 until item.alternateItems.size) {
                            item.alternateItems[j].itemPrice= item.alternateItems[j].itemPrice_dummy
                            if(item.alternateItems[j].checkFlag) {
                                item.alternateItems[j].subItemCount = c
                                total1 =
                                    item.alternateItems[j].subItemCount * item.alternateItems[j].itemPrice.toDouble()
                                var priceFM=0.0
                                for (i in 0 until item.alternateItems[j].modifierGroups.size){
                                    for (k in 0 until item.alternateItems[j].modifierGroups[i].modifiers.size) {
                                        if(item.alternateItems[j].modifierGroups[i].modifiers[k].checkFlag){
                                            priceFM=priceFM+item.alternateItems[j].modifierGroups[i].modifiers[k].itemPrice.toDouble()
                                        }
                                    }
                                }
                                total=total1+(c*priceFM)
                                val priceTotal= (item.alternateItems[j].itemPrice_dummy.toDouble()+priceFM)
                                item.alternateItems[j].itemPrice=(priceTotal.toString())
                            }
                        }
                        item.itemTotal = total
                        item.footItemCount = c
                        tvQuan.text = "" + item.footItemCount
                        tvFoodAmt.text="KWD "+DECIFORMAT.format(total)
                    }


                }

                // Add needs a checked flavour and a non-zero quantity. It then records the item,
                // redraws the menu and closes. The search view and keyboard are hidden on every
                // press, even when an alert is shown.
                btAddItem.setOnClickListener {
                    var check=false
                    for (m in 0 until item.alternateItems.size) {
                        if (item.alternateItems[m].checkFlag) {
                            check = true
                            break
                        }
                    }
                    if (!check) {
                        Utility.alerts(this@FoodBeverageHistory, getString(R.string.label_select_flavor), "2")
                    } else if (tvQuan.text.toString()=="0") {
                        Utility.alerts(this@FoodBeverageHistory, getString(R.string.label_select_quantity), "2")

                    } else {
                        addSelectedItem(tab,item)
                        foodTableAdapter()
                        dialog.dismiss()
                    }
                    search.visibility = View.GONE
                    hideKeyboard()
                }
            }else{
                // For flavours without modifiers, the count starts at 0 (zeroed above) and the
                // price shows the parent's Double itemPrice. The modifier table is hidden.
                tvQuan.text=item.footItemCount.toString()
                tvPrice.text = "KWD " + DECIFORMAT.format(item.itemPrice)
                tvFoodAmt.text="KWD "+DECIFORMAT.format(item.itemTotal)
                tabModifier1.visibility=View.GONE

                var rclFoodItem = dialog!!.findViewById<RecyclerView>(R.id.rclFoodItem)
                rclFoodItem.layoutManager = GridLayoutManager(this, 3)
                var concessionSubAdapter = FoodConcessionSubAdapter(this,
                    item.alternateItems
                )
                rclFoodItem.adapter = concessionSubAdapter
                // tvPrice is overwritten on each pass, so the last alternate decides what is
                // shown. Every flag was cleared above, so for a non-empty list this ends with
                // alternate 0's price.
                for (j in 0 until item.alternateItems.size) {
                    if(item.alternateItems[j].checkFlag){
                        tvPrice.text="KWD "+item.alternateItems[j].itemPrice
                    }
                    else{
                        tvPrice.text="KWD "+item.alternateItems[0].itemPrice
                    }
                }

                var c=0
                var foodPrice:Double=0.0

                // A flavour tap raises a quantity of 0 to 1 and makes the tapped alternate the
                // only checked one. It sets subItemCount 1 on that alternate and 0 on the others,
                // and sets total = quantity × its price.
                rclFoodItem.addOnItemTouchListener(RecyclerItemClickListener(this@FoodBeverageHistory, RecyclerItemClickListener.OnItemClickListener { view, position ->
                    tvPrice.text="KWD "+item.alternateItems[position].itemPrice
                    tvQuan.text = if (tvQuan.text.toString()=="0") "1" else tvQuan.text.toString()
                    c=tvQuan.text.toString().toInt()
                    foodPrice=0.0
                    for (j in 0 until item.alternateItems.size) {
                        if(j==position){
                            foodPrice=c*item.alternateItems[j].itemPrice.toDouble()
                            item.alternateItems[j].checkFlag=true
                            item.alternateItems[j].subItemCount=1
                            item.itemTotal=foodPrice
                            item.footItemCount=c
                            tvFoodAmt.text="KWD "+DECIFORMAT.format(foodPrice)
                        }
                        else {
                            item.alternateItems[j].checkFlag=false
                            item.alternateItems[j].subItemCount=0
                        }
                        concessionSubAdapter.notifyDataSetChanged()
                    }
                }))
                // Plus needs a chosen flavour and stops at 20. The total comes from the checked
                // alternate; for example, quantity 1→2 at 1.250 gives 2.500.
                tvPlus.setOnClickListener {
                    var total=0.0
                    if(item.itemTotal>0.0) {
                        if(tvQuan.text.toString()!="20") {
                            c = tvQuan.text.toString().toInt() + 1
                            total = 0.0
                            for (j in 0 until item.alternateItems.size) {
                                if (item.alternateItems[j].checkFlag) {
                                    item.alternateItems[j].subItemCount = c
                                    total =
                                        item.alternateItems[j].subItemCount * item.alternateItems[j].itemPrice.toDouble()
                                }
                            }

                            item.itemTotal = total
                            item.footItemCount = c

                            tvQuan.text = "" + ""+item.footItemCount
                            tvFoodAmt.text="KWD "+DECIFORMAT.format(total)
                        }else{
                            Utility.alerts(this@FoodBeverageHistory, getString(R.string.label_cannot_add_more_items),"2")
                        }
                    }
                }
                // Minus only works above 1. It recomputes the checked alternate's total in the
                // same way as plus.
                tvMinus.setOnClickListener {
                    if (tvQuan.text.toString().toInt() > 1) {
                        c = tvQuan.text.toString().toInt() - 1
                        var total = 0.0
                        for (j in 0 until item.alternateItems.size) {
                            if(item.alternateItems[j].checkFlag) {
                                item.alternateItems[j].subItemCount = c
                                total =
                                    item.alternateItems[j].subItemCount * item.alternateItems[j].itemPrice.toDouble()
                            }
                        }
                        item.itemTotal = total
                        item.footItemCount = c
                        tvQuan.text = ""+item.footItemCount
                        tvFoodAmt.text="KWD "+DECIFORMAT.format(total)
                    }


                }

                btAddItem.setOnClickListener {
                    var check=false
                    for (m in 0 until item.alternateItems.size) {
                        if (item.alternateItems[m].checkFlag) {
                            check = true
                            break
                        }
                    }
                    if (!check) {
                        Utility.alerts(this@FoodBeverageHistory, getString(R.string.label_select_flavor), "2")
                    } else if (tvQuan.text.toString()=="0") {
                        Utility.alerts(this@FoodBeverageHistory, getString(R.string.label_select_quantity), "2")

                    } else {
                        addSelectedItem(tab,item)
                        foodTableAdapter()
                        dialog.dismiss()
                    }
                    search.visibility = View.GONE
                    hideKeyboard()
                }
            }
        }else if(item.foodtype.uppercase(Locale.getDefault()).contains("COMBO")){

            // For combos the shown count is 0, because it was zeroed above. The loop below
            // therefore checks the first option of each group and, on the last group, sets count 1
            // and total to the combo price. Every combo group needs at least one option.
            tvPrice.text = "KWD " + DECIFORMAT.format(item.itemPrice)
            tvQuan.text=item.footItemCount.toString()
            tvFoodAmt.text="KWD "+DECIFORMAT.format(item.itemTotal)
            val rowList1= LayoutInflater.from(this@FoodBeverageHistory).inflate(R.layout.foodcombo_concession, null, false)
            val tabModifier = rowList1.findViewById<TableLayout>(R.id.tabModifier)
            var rclConsFood: RecyclerView? = null
            var foodComboAdapter: FoodComboAdapter
            for (i in 0 until item.comboItems.size){
                val rowList= LayoutInflater.from(this@FoodBeverageHistory).inflate(R.layout.food_modifier_item, null, false)
                rowList.findViewById<TextView>(R.id.tvComboName).text=item.comboItems[i].description
                rclConsFood = rowList!!.findViewById<RecyclerView>(R.id.rclConsFood)
                rclConsFood!!.layoutManager = GridLayoutManager(this@FoodBeverageHistory,2)
                if(tvQuan.text.toString()=="0"){
                    item.comboItems[i].item[0].checkFlag=true
                    if(i==item.comboItems.size-1){
                        item.footItemCount=1
                        item.itemTotal=item.itemPrice
                        tvQuan.text="1"
                        tvFoodAmt.text="KWD ${ DECIFORMAT.format(item.itemPrice)}"
                    }
                }
                foodComboAdapter = FoodComboAdapter(this@FoodBeverageHistory,item.comboItems[i].item)
                rclConsFood!!.adapter = foodComboAdapter

                tabModifier.tag=i
                tabModifier.addView(rowList)
            }
            tabModifier1.addView(rowList1)

            var c=0
            var foodPrice=0.0

            // The combo price is fixed, so plus recomputes the total as quantity × itemPrice with
            // no selection check. For example, 3 × 2.000 = 6.000. It stops at 20.
            tvPlus.setOnClickListener {
                if(tvQuan.text.toString()!="20") {
                    c = tvQuan.text.toString().toInt() + 1
                    item.footItemCount = c
                    foodPrice = c * item.itemPrice.toDouble()
                    item.itemTotal = foodPrice
                    tvQuan.text = ""+item.footItemCount
                    tvFoodAmt.text = "KWD " + DECIFORMAT.format(foodPrice)
                }else{
                    Utility.alerts(this@FoodBeverageHistory, getString(R.string.label_cannot_add_more_items),"2")
                }
            }
            // Minus only works above 1 and keeps the item's count and total in step with the shown
            // quantity.
            tvMinus.setOnClickListener {
                if (tvQuan.text.toString().toInt() > 1) {
                    c = tvQuan.text.toString().toInt() - 1
                    item.footItemCount=c
                    foodPrice=c*item.itemPrice.toDouble()
                    item.itemTotal=foodPrice
                    tvQuan.text = item.footItemCount.toString()
                    tvFoodAmt.text="KWD ${DECIFORMAT.format(foodPrice)}"
                }

            }

            // check counts the groups that have at least one checked option, breaking after the
            // first match in each group. Add then needs every group covered and a non-zero
            // quantity.
            btAddItem.setOnClickListener {
                var check=0
                for (j in 0 until  item.comboItems.size){
                    for (m in 0 until item.comboItems[j].item.size) {
                        if (item.comboItems[j].item[m].checkFlag) {
                            check++
                            break
                        }
                    }
                }
                if (check!=item.comboItems.size) {
                    Utility.alerts(this@FoodBeverageHistory, getString(R.string.label_select_flavor), "2")
                } else if (tvQuan.text.toString()=="0") {
                    Utility.alerts(this@FoodBeverageHistory, getString(R.string.label_select_quantity), "2")

                } else {
                    dialog.dismiss()
                    foodConcesAdapter.notifyDataSetChanged()
                    addSelectedItem(tab,item)
                    foodTableAdapter()
                }
                Log.w("after add total",""+ item.itemTotal)
                search.visibility = View.GONE
                hideKeyboard()
            }
        }
        else {
            // Individual items start at quantity 1. A modifier tap flips its checkFlag and resets
            // the shown quantity to "0" and the total to 0.000, so plus must be pressed again to
            // reprice with the new modifiers.
            dialog.findViewById<View>(R.id.viewQ).visibility=View.GONE
            if(item.modifierGroups.isNotEmpty()){
                var foodModifierAdapter: FoodModifierAdapter? = null
                tabModifier1.removeAllViews()
                for (i in 0 until item.modifierGroups.size){
                    val rowList= LayoutInflater.from(this@FoodBeverageHistory).inflate(R.layout.food_modifier_item, null, false)
                    rowList.findViewById<TextView>(R.id.tvComboName).text=item.modifierGroups[i].description
                    var rclConsFood1 = rowList!!.findViewById<RecyclerView>(R.id.rclConsFood)
                    rclConsFood1!!.layoutManager = GridLayoutManager(this@FoodBeverageHistory,2)
                    foodModifierAdapter = FoodModifierAdapter(this@FoodBeverageHistory,item.modifierGroups[i].modifiers)
                    rclConsFood1!!.adapter = foodModifierAdapter
                    rclConsFood1!!.addOnItemTouchListener(RecyclerItemClickListener(this@FoodBeverageHistory, RecyclerItemClickListener.OnItemClickListener { view2, position ->
                        tvQuan.text="0"
                        tvFoodAmt.text="KWD 0.000"
                        item.modifierGroups[i].modifiers[position].checkFlag= !item.modifierGroups[i].modifiers[position].checkFlag
                        foodModifierAdapter!!.notifyDataSetChanged()
                    }))
                    tabModifier1.addView(rowList)
                }
            }
            // tvPrice shows itemPrice before the next lines reset it to the parsed
            // itemPrice_dummy. foodPrice starts at one unit of the base price.
            tvPrice.text = "KWD " + DECIFORMAT.format(item.itemPrice)
            tvQuan.text="1"
            tvFoodAmt.text="KWD "+DECIFORMAT.format(item.itemPrice)
            var c=1

            item.itemPrice=item.itemPrice_dummy.toDouble()
            var foodPrice=c*item.itemPrice
            // Plus reprices from the base each time: quantity × base + quantity × the sum of
            // ticked modifiers. For example, 2 × 0.750 + 2 × 0.100 = 1.700, and itemPrice becomes
            // 0.85.
            tvPlus.setOnClickListener {
                if(tvQuan.text.toString()!="20") {
                    item.itemPrice=item.itemPrice_dummy.toDouble()
                    c = tvQuan.text.toString().toInt() + 1
                    foodPrice = c * item.itemPrice
                    var priceDtl:Double=0.0

                    if(item.modifierGroups.isNotEmpty()) {
                        for (i in 0 until item.modifierGroups.size){
                            for (k in 0 until item.modifierGroups[i].modifiers.size) {
                                if(item.modifierGroups[i].modifiers[k].checkFlag){
                                    priceDtl=priceDtl+item.modifierGroups[i].modifiers[k].itemPrice.toDouble()
                                }
                            }
                        }
                        foodPrice=foodPrice+(c*priceDtl)

                        item.itemPrice=item.itemPrice_dummy.toDouble()+priceDtl
                    }

                    tvQuan.text = c.toString()
                    tvFoodAmt.text = "KWD " + DECIFORMAT.format(foodPrice)
                }else{
                    Utility.alerts(this@FoodBeverageHistory, getString(R.string.label_cannot_add_more_items),"2")
                }
            }
            // Unlike the other branches, minus here is allowed down to 0. The add button then
            // rejects a shown quantity of "0".
            tvMinus.setOnClickListener {
                if (tvQuan.text.toString()!="0") {
                    item.itemPrice=item.itemPrice_dummy.toDouble()
                    c = tvQuan.text.toString().toInt() - 1
                    foodPrice=c*item.itemPrice
                    var priceDtl:Double=0.0

                    if(item.modifierGroups.isNotEmpty()) {
                        for (i in 0 until item.modifierGroups.size){
                            for (k in 0 until item.modifierGroups[i].modifiers.size) {
                                if(item.modifierGroups[i].modifiers[k].checkFlag){
                                    priceDtl=priceDtl+item.modifierGroups[i].modifiers[k].itemPrice.toDouble()
                                }
                            }
                        }
                        foodPrice=foodPrice+(c*priceDtl)

                        item.itemPrice=item.itemPrice_dummy.toDouble()+priceDtl
                    }

                    tvQuan.text = c.toString()
                    tvFoodAmt.text="KWD ${DECIFORMAT.format(foodPrice)}"
                }

            }

            // Plus and minus in this branch do not update the item, so add writes the last counted
            // quantity and price into it before recording it.
            btAddItem.setOnClickListener {

                if (tvQuan.text.toString()=="0") {
                    Utility.alerts(this@FoodBeverageHistory, getString(R.string.label_select_quantity), "2")

                } else {
                    item.footItemCount=c
                    item.itemTotal=foodPrice
                    dialog.dismiss()
                    foodConcesAdapter.notifyDataSetChanged()
                    addSelectedItem(tab,item)
                    foodTableAdapter()
                }
                Log.w("after add total",""+ item.itemTotal)
                search.visibility = View.GONE
                hideKeyboard()
            }
        }

        // Both close controls call dialogItemClose before cancelling. That restores the saved
        // count and total, or clears the selections for an item that was not in the cart.
        dialog.findViewById<TextView>(R.id.ivClose).setOnClickListener{
            dialogItemClose(item.id)
            dialog.cancel()
        }
        dialog.findViewById<Button>(R.id.btClose).setOnClickListener {
            dialogItemClose(item.id)
            dialog.cancel()
        }
    }

    /**
     * Turns the item's current selection into one request line and one cart row, but only when its
     * count is above 0. It then merges matching entries in both lists and recomputes TOTALFOODAMT
     * from the merged cart rows. The zero-count case skips straight to the total recomputation.
     */
    private fun addSelectedItem(tab:TabModel, concessionItems:ConcessionItemsModel) {
        var fbDetails=FbDetailsModel()
        if(concessionItems.footItemCount>0) {
            // Quantities and totals are kept as strings on the request line. itemPrice starts from
            // the parent's Double itemPrice.
            fbDetails.totalPrice = "" + concessionItems.itemTotal
            fbDetails.tabname = tab.name
            fbDetails.tabnameAlt = tab.nameAlt
            fbDetails.itemId = concessionItems.id
            fbDetails.quantity = "" + concessionItems.footItemCount
            fbDetails.itemType = concessionItems.foodtype
            fbDetails.itemPrice = "" + concessionItems.itemPrice
            fbDetails.parentDescription = concessionItems.description
            fbDetails.parentDescriptionAlt = concessionItems.descriptionAlt
            // One modifiers list serves both the flavour loop and the individual loop.
            // fbDetails.modifiers is set only once a ticked modifier is found.
            var modifiers = ArrayList<ModifyModel>()
            var modifiersText = ""
            for (j in 0 until concessionItems.alternateItems.size) {
                if (concessionItems.alternateItems[j].checkFlag) {
                    // A checked alternate replaces the parent's id and price. modifiersText lists
                    // every ticked modifier, and that text is used as the merge key.
                    fbDetails.itemId = concessionItems.alternateItems[j].id
                    fbDetails.itemPrice = concessionItems.alternateItems[j].itemPrice
                    fbDetails.headOfficeItemCode = concessionItems.alternateItems[j].headOfficeItemCode
                    fbDetails.description = concessionItems.alternateItems[j].description
                    fbDetails.descriptionAlt = concessionItems.alternateItems[j].descriptionAlt

                    for (i in 0 until concessionItems.alternateItems[j].modifierGroups.size) {
                        for (k in 0 until concessionItems.alternateItems[j].modifierGroups[i].modifiers.size) {
                            var modifierModel = ModifyModel()
                            if (concessionItems.alternateItems[j].modifierGroups[i].modifiers[k].checkFlag) {
                                modifierModel.description = concessionItems.alternateItems[j].modifierGroups[i].modifiers[k].description
                                modifierModel.descriptionAlt =
                                    concessionItems.alternateItems[j].modifierGroups[i].modifiers[k].descriptionAlt
                                modifierModel.id = concessionItems.alternateItems[j].modifierGroups[i].modifiers[k].id
                                modifierModel.priceInCents = concessionItems.alternateItems[j].modifierGroups[i].modifiers[k].priceInCents
                                modifiers.add(modifierModel)
                                fbDetails.modifiers = modifiers
                                // The text starts with the checked alternate's description and
                                // adds each ticked modifier. For example, "Large" with "Cheese"
                                // and "Salsa" ticked gives "Large + Cheese + Salsa".
                                modifiersText =
                                    "" + modifiersText.ifEmpty { concessionItems.alternateItems[j].description } + " + " + concessionItems.alternateItems[j].modifierGroups[i].modifiers[k].description
                            }
                        }
                    }
                    fbDetails.modifiersText = modifiersText
                }
            }
            // For individual items, description is set to each group's description in turn, so the
            // last group's description remains, or empty when there are no groups. modifiersText
            // restarts with the group of the first ticked modifier, e.g. "Sauce + Mayo".
            if (concessionItems.foodtype.uppercase(Locale.getDefault())=="INDIVIDUAL") {
                fbDetails.headOfficeItemCode = concessionItems.headOfficeItemCode
                fbDetails.description = ""
                fbDetails.descriptionAlt = ""
                modifiersText = ""
                for (i in 0 until concessionItems.modifierGroups.size) {
                    fbDetails.description = concessionItems.modifierGroups[i].description
                    fbDetails.descriptionAlt = concessionItems.modifierGroups[i].description

                    for (k in 0 until concessionItems.modifierGroups[i].modifiers.size) {
                        var modifierModel = ModifyModel()
                        if (concessionItems.modifierGroups[i].modifiers[k].checkFlag) {
                            modifierModel.description = concessionItems.modifierGroups[i].modifiers[k].description
                            modifierModel.descriptionAlt =
                                concessionItems.modifierGroups[i].modifiers[k].descriptionAlt
                            modifierModel.id = concessionItems.modifierGroups[i].modifiers[k].id
                            modifierModel.priceInCents = concessionItems.modifierGroups[i].modifiers[k].priceInCents
                            modifiers.add(modifierModel)
                            fbDetails.modifiers = modifiers
                            modifiersText =
                                "" + modifiersText.ifEmpty { concessionItems.modifierGroups[i].description } + " + " + concessionItems.modifierGroups[i].modifiers[k].description
                        }
                    }
                }
                fbDetails.modifiersText = modifiersText
            }
            // Any item with non-null comboItems goes through this block. description ends up as
            // the last combo group's description. Each checked option becomes a package that
            // records its group id as parentItemId.
            if (concessionItems.comboItems!=null) {
                fbDetails.headOfficeItemCode = concessionItems.headOfficeItemCode
                var packages = ArrayList<PackageModel>()
                for (i in 0 until concessionItems.comboItems.size) {
                    fbDetails.description = concessionItems.comboItems[i].description
                    fbDetails.descriptionAlt = concessionItems.comboItems[i].descriptionAlt

                    for (k in 0 until concessionItems.comboItems[i].item.size) {
                        var packageModel = PackageModel()
                        if (concessionItems.comboItems[i].item[k].checkFlag) {
                            packageModel.parentItemId = concessionItems.comboItems[i].id
                            packageModel.description = concessionItems.comboItems[i].item[k].description
                            packageModel.descriptionAlt =
                                concessionItems.comboItems[i].item[k].descriptionAlt
                            packageModel.itemId = concessionItems.comboItems[i].item[k].id
                            packages.add(packageModel)
                            fbDetails.packages = packages
                        }
                    }
                }
            }
            arrFbDtlsNew.add(fbDetails)
            if (arrFbDtlsNew.isNotEmpty()) {
                // Lines with the same parent description, description, modifier text and combo
                // picks collapse into one row, as the cart rows do. Its quantity is the sum of all
                // matching lines, e.g. 2 + 3 = 5, and its total is 5 × itemPrice.
                var setList: List<FbDetailsModel> = arrFbDtlsNew.distinctBy {
                    Triple(it.parentDescription, it.description, it.modifiersText + it.packages.map { p -> p.itemId })
                }

                // distinctBy keeps the first line of each key, in order. So the merged list keeps
                // the order in which lines were first added, and the merged totals use that first
                // line's itemPrice.
                var arrFbDtlsNewCpy = ArrayList<FbDetailsModel>()
                arrFbDtlsNewCpy.addAll(setList)
                for (k in 0 until arrFbDtlsNewCpy.size) {
                    var quantity = 0
                    var amt = 0.0
                    for (m in 0 until arrFbDtlsNew!!.size) {
                        // Rows of the same parent, modifier text and combo picks match; with no
                        // modifier text the description must match too, if it has one.
                        if (arrFbDtlsNew!![m].parentDescription == arrFbDtlsNewCpy!![k].parentDescription && arrFbDtlsNew!![m].modifiersText == arrFbDtlsNewCpy!![k].modifiersText &&
                            arrFbDtlsNew!![m].packages.map { it.itemId } == arrFbDtlsNewCpy!![k].packages.map { it.itemId }) {
                            if (arrFbDtlsNewCpy!![k].modifiersText.isNotEmpty()) {
                                quantity += arrFbDtlsNew!![m].quantity.toInt()
                                amt = quantity * arrFbDtlsNewCpy!![k].itemPrice.toDouble()
                            } else if (arrFbDtlsNewCpy!![k].description.isNotEmpty()) {
                                if (arrFbDtlsNew!![m].description == arrFbDtlsNewCpy!![k].description) {
                                    quantity += arrFbDtlsNew!![m].quantity.toInt()
                                    amt = quantity * arrFbDtlsNewCpy!![k].itemPrice.toDouble()
                                }
                            } else {
                                quantity += arrFbDtlsNew!![m].quantity.toInt()
                                amt = quantity * arrFbDtlsNewCpy!![k].itemPrice.toDouble()
                            }
                        }
                    }
                    Log.w("FoodBevergeHistory", "Quantity initial == " + arrFbDtlsNewCpy!![k].quantity)
                    Log.w("FoodBevergeHistory", "Amount initial== " + arrFbDtlsNewCpy!![k].totalPrice)
                    Log.w("FoodBevergeHistory", "Quantity after== " + quantity)
                    Log.w("FoodBevergeHistory", "Amount after== " + amt)
                    // The merged quantity and formatted total are written onto the kept objects.
                    // These are the same instances that were in arrFbDtlsNew.
                    arrFbDtlsNewCpy!![k].quantity = quantity.toString()
                    arrFbDtlsNewCpy!![k].totalPrice = DECIFORMAT.format(amt)
                }
                arrFbDtlsNew=ArrayList(arrFbDtlsNewCpy)
            }
            // The cart row uses the parent id, its count and total, and the parent itemPrice. A
            // checked alternate replaces that price with its own and starts the modifier text with
            // its description; foodModifierId keeps the last ticked modifier's id.
            var foodDtls = FoodDtls()
            if(concessionItems.footItemCount>0) {
                foodDtls.foodAmount = concessionItems.itemTotal
                foodDtls.foodId = concessionItems.id
                foodDtls.foodQuan = concessionItems.footItemCount
                foodDtls.foodType = concessionItems.foodtype
                foodDtls.foodUrl = concessionItems.itemImageUrl
                var foodName = concessionItems.description
                foodDtls.itemPrice = concessionItems.itemPrice
                var foodModifiers = ""
                for (i in 0 until concessionItems.alternateItems.size) {
                    if (concessionItems.alternateItems[i].checkFlag) {
                        foodDtls.itemPrice = concessionItems.alternateItems[i].itemPrice.toDouble()
                        foodModifiers = concessionItems.alternateItems[i].description
                        for (j in 0 until concessionItems.alternateItems[i].modifierGroups.size) {
                            for (k in 0 until concessionItems.alternateItems[i].modifierGroups[j].modifiers.size) {
                                if (concessionItems.alternateItems[i].modifierGroups[j].modifiers[k].checkFlag) {
                                    foodModifiers =
                                        "${foodModifiers}" + " + ${concessionItems.alternateItems[i].modifierGroups[j].modifiers[k].description}"
                                    foodDtls.foodModifierId =
                                        concessionItems.alternateItems[i].modifierGroups[j].modifiers[k].id
                                }
                            }
                        }
                    }
                }
                // Each checked combo option adds " + option" to the text, so combos with different
                // picks become separate cart rows.
                if(concessionItems.comboItems!=null){
                    for (i in 0 until concessionItems.comboItems.size) {
                        for (k in 0 until concessionItems.comboItems[i].item.size) {
                            if(concessionItems.comboItems[i].item[k].checkFlag){
                                foodModifiers+=" + ${concessionItems.comboItems[i].item[k].description}"
                            }
                        }
                    }
                }
                // An individual item's ticked modifiers are listed too, so differently modified
                // picks stay apart, as their order lines do.
                for (i in 0 until concessionItems.modifierGroups.size) {
                    for (k in 0 until concessionItems.modifierGroups[i].modifiers.size) {
                        if (concessionItems.modifierGroups[i].modifiers[k].checkFlag) {
                            foodModifiers += " + ${concessionItems.modifierGroups[i].modifiers[k].description}"
                        }
                    }
                }

                // With no alternate, combo or modifier text, the row shows the tab name as its
                // name and the item description as its detail. For example, a plain "Water" in tab
                // "Drinks" shows "Drinks" over "Water".
                if (foodModifiers.isEmpty()) {
                    foodDtls.foodName = tab.name
                    foodDtls.foodModifiers = foodName
                } else {
                    foodDtls.foodName = foodName
                    foodDtls.foodModifiers = foodModifiers
                }

                arrFoodDtls.add(foodDtls)
            }
        }
        // The total is recomputed from scratch on every call, including calls where nothing new
        // was added.
        TOTALFOODAMT=0.0
        if (arrFoodDtls.isNotEmpty()) {
            // Rows with the same name and modifier text merge into one. Their quantities are
            // summed, and the amount is that sum × the first row's itemPrice. For example, rows of
            // 1 and 2 at 2.000 give quantity 3 and 6.000, which is added to the grand total.
            var setList: List<FoodDtls> = arrFoodDtls.distinctBy {
                Pair(it.foodName, it.foodModifiers)
            }
            var arrFoodCpy = ArrayList<FoodDtls>()
            arrFoodCpy.addAll(setList)
            for (k in 0 until arrFoodCpy.size) {
                var quantity = 0
                var amt = 0.0
                for (m in 0 until arrFoodDtls!!.size) {
                    if (arrFoodDtls!![m].foodName == arrFoodCpy!![k].foodName) {
                        if (arrFoodCpy!![k].foodModifiers != null && arrFoodDtls!![m].foodModifiers == arrFoodCpy!![k].foodModifiers) {
                            quantity += arrFoodDtls!![m].foodQuan
                            amt = quantity * arrFoodCpy!![k].itemPrice
                        }

                    }
                }
                Log.w("FoodBevergHistory final", "Quantity initial == " + arrFoodCpy!![k].foodQuan)
                Log.w("FoodBevergHistory final", "Amount initial== " + arrFoodCpy!![k].foodAmount)
                Log.w("FoodBevergHistory final", "Quantity after== " + quantity)
                Log.w("FoodBevergHistory final", "Amount after== " + amt)
                arrFoodCpy!![k].foodQuan = quantity
                arrFoodCpy!![k].foodAmount = amt
                TOTALFOODAMT+=arrFoodCpy!![k].foodAmount
            }
            arrFoodDtls=ArrayList(arrFoodCpy)
        }
        Log.w("Total",""+(TOTALFOODAMT))
        tvTotalAmt.text=""+"KWD "+DECIFORMAT.format(TOTALFOODAMT)

    }

    /**
     * Adds or subtracts one unit of the cart row's itemPrice from the grand total. It moves the
     * request line at the same position by one, and resets that line's totalPrice to quantity ×
     * itemPrice. For example, 2 at 1.500 plus one gives 3 and "4.500".
     */
    private fun updateSelectedItem(isPlus: Boolean, pos: Int) {
        if (isPlus) {
            TOTALFOODAMT += arrFoodDtls[pos].itemPrice
        } else {
            TOTALFOODAMT -= arrFoodDtls[pos].itemPrice
        }

        if (isPlus){
            arrFbDtlsNew[pos].quantity  = (arrFbDtlsNew[pos].quantity.toInt()+1).toString()
        }
        else{
            arrFbDtlsNew[pos].quantity  = (arrFbDtlsNew[pos].quantity.toInt()-1).toString()
        }
        arrFbDtlsNew[pos].totalPrice = DECIFORMAT.format(arrFbDtlsNew[pos].quantity.toInt()*arrFbDtlsNew[pos].itemPrice.toDouble())
        Log.w("Total",""+TOTALFOODAMT)

        // Clamped so rounding or mismatched rows never show a negative grand total.
        if(TOTALFOODAMT<0.0)
            TOTALFOODAMT=0.0
        tvTotalAmt.text=""+"KWD "+DECIFORMAT.format(TOTALFOODAMT)

        Log.w("foodlock details", arrFbDtlsNew.toString())
    }

    /**
     * The row's amount is subtracted before removeAt. After removal the same index would point at
     * the next row. The request line and the cart row are removed at the same index.
     */
    private fun removeSelectedItem(pos: Int) {
        TOTALFOODAMT-=(arrFoodDtls[pos].foodQuan*arrFoodDtls[pos].itemPrice)
        arrFbDtlsNew.removeAt(pos)
        arrFoodDtls.removeAt(pos)
        Log.w("Total",""+TOTALFOODAMT)
        if(TOTALFOODAMT<0.0)
            TOTALFOODAMT=0.0
        tvTotalAmt.text=""+"KWD "+DECIFORMAT.format(TOTALFOODAMT)

        Log.w("foodlock details", arrFbDtlsNew.toString())
    }

    /**
     * Finds every menu item with this id. If the popup started with a count of 0, it clears the
     * count, the total, the alternate and modifier ticks, and, for type exactly "COMBO", the combo
     * picks. Otherwise it restores the saved count and total and leaves the ticks as they are.
     * Then the menu is redrawn.
     */
    private fun dialogItemClose(consessId:String){
        for(i in conessionTabArr.indices) {
            for (j in 0 until conessionTabArr[i].concessionItems.size) {
                if (consessId == conessionTabArr[i].concessionItems[j].id) {
                    if(ITEMFOODCOUNT==0){
                        conessionTabArr[i].concessionItems[j].footItemCount=0
                        conessionTabArr[i].concessionItems[j].itemTotal=0.0
                        for (k in 0 until conessionTabArr[i].concessionItems[j].alternateItems.size) {
                            conessionTabArr[i].concessionItems[j].alternateItems[k].checkFlag=false
                            if(conessionTabArr[i].concessionItems[j].alternateItems[k].modifierGroups.isNotEmpty()){
                                for (l in 0 until conessionTabArr[i].concessionItems[j].alternateItems[k].modifierGroups.size) {
                                    for (m in 0 until conessionTabArr[i].concessionItems[j].alternateItems[k].modifierGroups[l].modifiers.size) {
                                        conessionTabArr[i].concessionItems[j].alternateItems[k].modifierGroups[l].modifiers[m].checkFlag=false
                                    }

                                }
                            }
                        }
                        if(conessionTabArr[i].concessionItems[j].foodtype.uppercase(Locale.getDefault())=="COMBO"){
                            for (k in 0 until conessionTabArr[i].concessionItems[j].comboItems.size) {
                                for (l in 0 until conessionTabArr[i].concessionItems[j].comboItems[k].item.size) {
                                    conessionTabArr[i].concessionItems[j].comboItems[k].item[l].checkFlag=false
                                }
                            }
                        }
                    }else{
                        conessionTabArr[i].concessionItems[j].footItemCount=ITEMFOODCOUNT
                        conessionTabArr[i].concessionItems[j].itemTotal=ITEMFOODAMT

                    }
                }
            }
        }
        foodTableAdapter()

    }

    /**
     * Sends the block request with user id, booking and session ids, language, cinema, the fixed
     * type "Individualfnb", seats, the chosen pickup slot's value and text, and the merged request
     * lines. The observers are re-registered on each call with the same owner.
     */
    private fun fbLockApi( arrFbDtls:ArrayList<FbDetailsModel>, displayValue:String, displayText:String) {

        var mViewModel: FbVM = ViewModelProviders.of(this).get(FbVM::class.java)

        mViewModel!!.blockFB(this, FbBlockReq(LocalStorage.getSavedUserId(this),"",BookingInfoId,bookingId,LocalStorage.getPassingLang(this),CinemaId,"Individualfnb",seatList,displayValue,displayText,arrFbDtls,sessionId))
        mViewModel!!.getApiErrorData().observe(this, errorObs)
        mViewModel!!.getFbBlockData().observe(this, fbBlockRespObs)
    }
    /**
     * On status id "1" (case-insensitive) it logs an analytics event and opens FoodReview with the
     * whole response, then finishes. Any other status leaves the user on this screen.
     */
    var fbBlockRespObs = Observer<SeatBlockResp> {
       try {
           if (it != null && it!!.status.id.equals("1",true)) {

               val bundle = Bundle()
               bundle.putString("FOODS", foodNames.toString())
               bundle.putString("currency", "KWD")
               bundle.putDouble(
                   "value",
                   Regex("[^\\\\.0123456789]").replace(it!!.foodAmount, "").toDouble()
               )
               bundle.putDouble(
                   "price",
                   Regex("[^\\\\.0123456789]").replace(it!!.foodAmount, "").toDouble()
               )
               FirebaseEvent.hitEvent(applicationContext, "ADD_FOOD", bundle)
               val t: Intent = Intent(this, FoodReview::class.java)

               t.putExtra("BOOKREV", it)

               startActivity(t)
               finish()

           }
       }catch(e:Exception){
           e.printStackTrace()
       }
    }
    /**
     * Handles cart panel clicks by the id of the tapped view. Plus and minus change the cart row
     * and copy its quantity and amount onto every menu item with the same id, so reopening that
     * item's popup shows them. Remove clears those menu items and drops the row from both lists.
     */
    override fun onItemClick(view: View?, position: Int) {
        hideKeyboard()
        if(view!!.id==R.id.tvDtlsPlus)
        {
            // The cart row's quantity is capped at 20, matching the popups.
            if (arrFoodDtls[position].foodQuan<20) {
                arrFoodDtls[position].foodQuan=arrFoodDtls[position].foodQuan+1
                arrFoodDtls[position].foodAmount=arrFoodDtls[position].foodQuan*arrFoodDtls[position].itemPrice
                for(i in conessionTabArr.indices) {
                    for (j in 0 until conessionTabArr[i].concessionItems.size) {
                        if (arrFoodDtls[position].foodId == conessionTabArr[i].concessionItems[j].id) {
                            conessionTabArr[i].concessionItems[j].footItemCount=arrFoodDtls[position].foodQuan
                            conessionTabArr[i].concessionItems[j].itemTotal=arrFoodDtls[position].foodAmount

                        }
                    }
                }
                // updateSelectedItem uses the same position to adjust the request line and the
                // grand total, then the cart and menu are redrawn.
                updateSelectedItem(true, position)
                foodItemDetails.notifyDataSetChanged()
                foodTableAdapter()
            }
            else{
                alerts(this, getString(R.string.label_cannot_add_more_items), "2")
            }
            
        }else if(view.id==R.id.tvDtlsMinus){
            // Minus only works above 1. Going lower is done with the remove control.
            if(arrFoodDtls[position].foodQuan>1){
                arrFoodDtls[position].foodQuan=arrFoodDtls[position].foodQuan-1
                arrFoodDtls[position].foodAmount=arrFoodDtls[position].foodQuan*arrFoodDtls[position].itemPrice
                for(i in conessionTabArr.indices) {
                    for (j in 0 until conessionTabArr[i].concessionItems.size) {
                        if (arrFoodDtls[position].foodId == conessionTabArr[i].concessionItems[j].id) {
                            conessionTabArr[i].concessionItems[j].footItemCount=arrFoodDtls[position].foodQuan
                            conessionTabArr[i].concessionItems[j].itemTotal=arrFoodDtls[position].foodAmount

                        }
                    }
                }
                updateSelectedItem(false, position)
                foodItemDetails.notifyDataSetChanged()
                foodTableAdapter()
            }
            
        }else if (view.id==R.id.tvRemove){
            // Same clearing as dialogItemClose's zero case: count, total, alternate and modifier
            // ticks, and combo picks for type exactly "COMBO".
            for (i in 0 until conessionTabArr.size) {
                for (j in 0 until conessionTabArr[i].concessionItems.size) {
                    if (arrFoodDtls[position].foodId == conessionTabArr[i].concessionItems[j].id){
                        conessionTabArr[i].concessionItems[j].footItemCount=0
                        conessionTabArr[i].concessionItems[j].itemTotal=0.0
                        for (k in 0 until conessionTabArr[i].concessionItems[j].alternateItems.size) {
                            conessionTabArr[i].concessionItems[j].alternateItems[k].checkFlag=false
                            if(conessionTabArr[i].concessionItems[j].alternateItems[k].modifierGroups.isNotEmpty()){
                                for (l in 0 until conessionTabArr[i].concessionItems[j].alternateItems[k].modifierGroups.size) {
                                    for (m in 0 until conessionTabArr[i].concessionItems[j].alternateItems[k].modifierGroups[l].modifiers.size) {
                                        conessionTabArr[i].concessionItems[j].alternateItems[k].modifierGroups[l].modifiers[m].checkFlag=false
                                    }

                                }
                            }
                        }
                        if(conessionTabArr[i].concessionItems[j].foodtype.uppercase(Locale.getDefault())=="COMBO"){
                            for (k in 0 until conessionTabArr[i].concessionItems[j].comboItems.size) {
                                for (l in 0 until conessionTabArr[i].concessionItems[j].comboItems[k].item.size) {
                                    conessionTabArr[i].concessionItems[j].comboItems[k].item[l].checkFlag=false
                                }
                            }
                        }
                    }
                }
            }
            try {
                removeSelectedItem(position)
                foodItemDetails.notifyDataSetChanged()
                foodTableAdapter()
                // When the last row is removed, the details panel is hidden and the cart arrow is
                // set back to up.
                if(arrFoodDtls.size==0){
                    tvCart.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        ContextCompat.getDrawable(this, R.drawable.ic_up_arrow),
                        null
                    )
                    orderdetailspopup.visibility=View.GONE

                }
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }

    /**
     * Routes the cart, proceed and search clicks. The cart arrow set here is overridden by
     * foodDetailsPopup, which sets it from the panel's new visibility.
     */
    override fun onClick(p0: View?) {
        when (p0!!.id) {
            R.id.tvCart -> {
                tvCart.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ContextCompat.getDrawable(this, R.drawable.ic_down),
                    null
                )
                foodDetailsPopup()
            }
            R.id.tvProceed -> {
                // Proceed needs at least one request line, otherwise an alert is shown.
                if(arrFbDtlsNew.isNotEmpty()){
                    var itemList=""

                    // itemList is built as "parent#qty#total" entries joined with "|", and foodNames
                    // gets the same parents for the analytics event.
                    for(i in arrFbDtlsNew.indices){
                        // For example, two lines give foodNames "Popcorn|Cola".
                        if(itemList==""){
                            foodNames=arrFbDtlsNew[i].parentDescription
                            itemList="${arrFbDtlsNew[i].parentDescription}#${arrFbDtlsNew[i].quantity}#${arrFbDtlsNew[i].totalPrice}"

                        }else {
                            foodNames+="|"+arrFbDtlsNew[i].parentDescription
                            itemList+="|${arrFbDtlsNew[i].parentDescription}#${arrFbDtlsNew[i].quantity}#${arrFbDtlsNew[i].totalPrice}"
                        }
                    }

                    // The pickup dialog appears only when the network check passes. Its callback
                    // sends the block request.
                    if (isNetworkStatusAvialable(this, "other")) {
                        pickupTimePopUp(timeSlot, object : CallBack {
                            override fun returnToMethod(position: Int) {
                                if (timeSlot.isNotEmpty())
                                    // With slots present, the dialog only calls back after a
                                    // selection, so position is at least 0 here. With no slots, -1
                                    // arrives and empty slot strings are sent.
                                    fbLockApi(arrFbDtlsNew,timeSlot.get(position).displayValue,timeSlot.get(position).displayText)
                                else
                                    fbLockApi(arrFbDtlsNew,"","")
                            }
                        })
                    }
                }
                else{
                    alerts(this, getString(R.string.pleaseaddfood), "2")
                }
            }


            R.id.ivSearch -> {
                // Shows the search view. The popups' add buttons hide it again.
                search.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Toggles the order details panel and its arrow. Every call also wires the close button and
     * rebuilds the cart list, even when hiding. foodItemDetails is replaced only when the cart has
     * rows.
     */
    private fun foodDetailsPopup() {

        if(orderdetailspopup.visibility==View.GONE){
            orderdetailspopup.visibility=View.VISIBLE
            tvCart.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(this, R.drawable.ic_down),
                null
            )
        }else{
            orderdetailspopup.visibility=View.GONE
            tvCart.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(this, R.drawable.ic_up_arrow),
                null
            )
        }
        var rclFoodItem=findViewById<RecyclerView>(R.id.rclFoodItem)
        var ivCloseDetails=findViewById<ImageView>(R.id.ivCloseDetails)

        ivCloseDetails.setOnClickListener {
            tvCart.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(this, R.drawable.ic_up_arrow),
                null
            )
            orderdetailspopup.visibility=View.GONE

        }
        if (arrFoodDtls.isNotEmpty()) {
            noItem.visibility=View.GONE
            rclFoodItem.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL, false
            )
            rclFoodItem.setHasFixedSize(true)

            // A new adapter is created over the same arrFoodDtls list, with this activity passed
            // alongside it. onItemClick then notifies this adapter.
            foodItemDetails = FoodItemDetails(this, arrFoodDtls, this)
            rclFoodItem.adapter = foodItemDetails
        }else{
            // With an empty cart, the header text is reset and the empty-state view is shown.
            tvItem.text=getString(R.string.orderdetails)
            noItem.visibility=View.VISIBLE
        }
         }

    /**
     * Replaces the default back action with a confirmation dialog. Only OK finishes the activity;
     * the close and "no" controls just dismiss the dialog.
     */
    override fun onBackPressed() {
        try {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = dialog.window
            dialog.setContentView(R.layout.dialog_yes_no)
            window!!.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.setCancelable(false)
            var tvclose = dialog.findViewById<TextView>(R.id.tvclose)
            dialog.findViewById<TextView>(R.id.tvDialog).text=resources.getString(R.string.cancelfnbpurchase)
            val btok = dialog.findViewById<Button>(R.id.btok)
            val btno = dialog.findViewById<Button>(R.id.btno)

            dialog.setCanceledOnTouchOutside(false)
            dialog.show()

            tvclose.setOnClickListener {
                dialog!!.cancel()
            }
            btno.setOnClickListener {
                dialog!!.cancel()
            }
            btok.setOnClickListener {
                dialog!!.cancel()
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets up the search results list. A tapped result opens foodPopup for every menu item whose
     * id matches, so an id found in two tabs opens two popups.
     */
    private fun searchmethod() {
        try {
            rclSearch.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL, false
            )
            rclSearch.setHasFixedSize(true)
            search.setOnQueryTextListener(this)
            rclSearch.addOnItemTouchListener(RecyclerItemClickListener(this, RecyclerItemClickListener.OnItemClickListener { view, position ->
                Log.w("arra size", arrSearch.size.toString() + "==" + arrSearch.get(position).id)

                for(tabs in conessionTabArr.indices) {
                    for (items in 0 until conessionTabArr[tabs].concessionItems.size) {
                        if (arrSearch.get(position).id == conessionTabArr[tabs].concessionItems[items].id) {

                            Log.w("sele", "" +arrSearch!!.get(position).description+arrSearch.get(position).id + "==actual="+conessionTabArr[tabs].concessionItems[items].description)
                            foodPopup(conessionTabArr[tabs],conessionTabArr[tabs].concessionItems[items])

                        }
                    }
                    }
            }))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returning false lets the SearchView perform its default submit action.
     */
    override fun onQueryTextSubmit(p0: String?): Boolean {
        return false
    }

    /**
     * Every change creates a new adapter over arrSearch and then refills that same list. Non-empty
     * text does a case-insensitive substring match on each item description and swaps the menu for
     * the results; for example, "pop" matches "Popcorn Large". Empty text hides the keyboard and
     * brings the menu back.
     */
    override fun onQueryTextChange(p0: String?): Boolean {
        try {
            var sercheAdapter = FoodSearchAdapter(this, arrSearch)
            rclSearch.adapter = sercheAdapter

            if (!TextUtils.isEmpty(p0)) {
                rclSearch.visibility = View.VISIBLE
                nestedscroll.visibility = View.GONE
                // The list is cleared after the adapter is attached. The adapter shares this list,
                // so the notify below shows the refilled contents.
                arrSearch.clear()
                for(tabs in conessionTabArr.indices) {
                    for (items in 0 until conessionTabArr[tabs].concessionItems.size) {
                        if ((conessionTabArr[tabs].concessionItems[items].description.lowercase(Locale.getDefault())).contains(
                                p0!!.lowercase(Locale.getDefault())
                            )
                        ) {
                            var modelS = SearchModel()
                            modelS.description = conessionTabArr[tabs].concessionItems[items].description
                            modelS.imageUrl = conessionTabArr[tabs].concessionItems[items].itemImageUrl
                            modelS.id = conessionTabArr[tabs].concessionItems[items].id
                            arrSearch!!.add(modelS)
                        }

                    }
                }
                Log.w("arra size", arrSearch!!.size.toString())
                arrSearch?.let {
                    sercheAdapter?.notifyDataSetChanged()
                }

            } else {
                hideKeyboard()
                rclSearch.visibility = View.GONE
                nestedscroll.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Asks the input method manager to toggle the soft keyboard with HIDE_IMPLICIT_ONLY. Any
     * exception is printed and ignored.
     */
    fun hideKeyboard() {
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm!!.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Callback method
    interface CallBack {
        /**
         * Receives the selected slot index, or -1 when the dialog had no slots.
         */
        fun returnToMethod(position: Int)
    }

    /**
     * Called by the Concession*ClickListener classes of this package (class forms of
     * foodPopup's inline listeners, which nothing uses). They do what those listeners do; a Ref
     * that holds a TextView gets the quantity, price or total text.
     */
    companion object {
        /**
         * Sets the text only when the Ref holds a TextView. Any other content is left alone, with
         * no error.
         */
        private fun Ref.ObjectRef<*>.show(text: String) {
            (element as? TextView)?.text = text
        }

        /** Flavour tap: only flavour i is picked, at the shown quantity (at least 1). */
        fun handleAddClick(selectedRef: Ref.ObjectRef<*>, item: ConcessionItemsModel, quantityRef: Ref.ObjectRef<*>, priceRef: Ref.ObjectRef<*>,
                           totalRef: Ref.ObjectRef<*>, adapter: FoodConcessionSubAdapter, view: View, i: Int) {
            // The quantity text is parsed, with non-numeric text counting as 0, then raised to at
            // least 1. For example, "0" → 1 and "3" → 3.
            val c = maxOf(1, (quantityRef.element as? TextView)?.text.toString().toIntOrNull() ?: 0)
            item.alternateItems.forEachIndexed { j, alt -> alt.checkFlag = j == i; alt.subItemCount = if (j == i) 1 else 0 }
            item.footItemCount = c
            // For example, quantity 2 with alternate price "1.500" gives total 3.0, shown as KWD
            // 3.000.
            item.itemTotal = c * item.alternateItems[i].itemPrice.toDouble()
            quantityRef.show("$c")
            priceRef.show("KWD " + item.alternateItems[i].itemPrice)
            totalRef.show("KWD " + DECIFORMAT.format(item.itemTotal))
            adapter.notifyDataSetChanged()
        }

        /** Modifier tap of an individual item (group position, modifier i): toggles it; quantity and total go to 0. */
        fun handleQuantityClick(countRef: Ref.ObjectRef<*>, priceRef: Ref.ObjectRef<*>, item: ConcessionItemsModel, position: Int,
                                totalRef: Ref.ObjectRef<*>, view: View, i: Int) {
            countRef.show("0")
            totalRef.show("KWD 0.000")
            // Only the tick is flipped here. The price is recomputed when the quantity is next
            // changed.
            item.modifierGroups[position].modifiers[i].apply { checkFlag = !checkFlag }
            (view.parent as? RecyclerView)?.adapter?.notifyDataSetChanged()
        }

        /** Flavour tap when flavours have modifiers: base price back, picked as above, its modifier rows rebuilt unticked in table. */
        fun handleSubItemClick(item: ConcessionItemsModel, selectedItemRef: Ref.ObjectRef<*>, quantityRef: Ref.ObjectRef<*>, priceRef: Ref.ObjectRef<*>,
                               table: TableLayout, subtotalRef: Ref.ObjectRef<*>, adapter: FoodConcessionSubAdapter, history: FoodBeverageHistory,
                               totalRef: Ref.ObjectRef<*>, discountRef: Ref.ObjectRef<*>, view: View, position: Int) {
            val alt = item.alternateItems[position]
            // The base price must be restored before handleAddClick, because that call computes
            // the total from this alternate's itemPrice.
            alt.itemPrice = alt.itemPrice_dummy
            handleAddClick(selectedItemRef, item, quantityRef, priceRef, totalRef, adapter, view, position)
            table.removeAllViews()
            for (group in alt.modifierGroups) {
                group.modifiers.forEach { it.checkFlag = false }
                val row = LayoutInflater.from(history).inflate(R.layout.food_modifier_item, null, false)
                row.findViewById<TextView>(R.id.tvComboName).text = group.description
                val rcl = row.findViewById<RecyclerView>(R.id.rclConsFood)
                rcl.layoutManager = GridLayoutManager(history, 2)
                rcl.adapter = FoodModifierAdapter(history, group.modifiers)
                // Toggles in these rebuilt rows flip checkFlag only. Price and total stay
                // unchanged.
                rcl.addOnItemTouchListener(RecyclerItemClickListener(history) { _, k ->
                    group.modifiers[k].checkFlag = !group.modifiers[k].checkFlag
                    rcl.adapter?.notifyDataSetChanged()
                })
                table.addView(row)
            }
        }
    }
}
