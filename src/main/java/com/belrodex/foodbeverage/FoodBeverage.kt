/*
 * Runs the food and beverage step of a booking: the user picks concession items, builds a cart and
 * locks the order before the booking review opens. onCreate starts the countdown and requests
 * concession tabs from FbVM. fbRespObs stores the tabs, pickup slots and rules, and
 * foodTableAdapter draws one expandable row per tab. Item taps open foodPopup, which edits the
 * tapped ConcessionItemsModel in place and passes it to addSelectedItem. That method fills two
 * lists, arrFbDtlsNew for the lock request and arrFoodDtls for the cart panel. Proceed asks for a
 * pickup slot and calls fbLockApi; a successful lock opens BookingReview.
 */
package com.belrodex.foodbeverage

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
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

import com.belrodex.BelrodexApplication
import com.belrodex.R
import com.belrodex.ui.BookingReview
import com.belrodex.utils.BulletTextView
import com.belrodex.utils.common.App_constants
import com.belrodex.utils.common.App_constants.BOOKING_ID
import com.belrodex.utils.common.App_constants.BOOK_SESSION
import com.belrodex.utils.common.App_constants.CINEMA_ID
import com.belrodex.utils.common.App_constants.DECIFORMAT
import com.belrodex.utils.common.App_constants.MOVIE_GENRE
import com.belrodex.utils.common.App_constants.MOVIE_LAN
import com.belrodex.utils.common.App_constants.MOVIE_RATE
import com.belrodex.utils.common.App_constants.PLATFORM
import com.belrodex.utils.common.App_constants.SEAT_DATEPASS
import com.belrodex.utils.common.App_constants.SHOWTIME
import com.belrodex.utils.common.App_constants.SHOW_EXP
import com.belrodex.utils.common.App_constants.SHOW_SESSION
import com.belrodex.utils.common.CustomTypefaceSpan
import com.belrodex.utils.common.FirebaseEvent
import com.belrodex.utils.common.FlowLayout
import com.belrodex.utils.common.LocalStorage
import com.belrodex.utils.common.PCOkCancelDialog
import com.belrodex.utils.common.RecyclerItemClickListener
import com.belrodex.utils.common.RecyclerTouchListener
import com.belrodex.utils.common.TinyDB
import com.belrodex.utils.common.Utility
import com.belrodex.utils.servicerequest.CancelOrder_req
import com.belrodex.utils.serviceresponse.SeatBlockResp
import com.belrodex.utils.serviceresponse.Status
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_food_beverage.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fnb screen---food & beverage controller class
 */
class FoodBeverage : AppCompatActivity(), View.OnClickListener,
    RecyclerTouchListener.OnItemClickListener, SearchView.OnQueryTextListener {


    /**
     * Pipe-joined parent descriptions of the lock rows, rebuilt on each Proceed click and sent as
     * the FOODS value of the ADD_FOOD analytics event once the lock succeeds.
     */
    private var foodNames = ""

    /**
     * Search results for the current query text; onQueryTextChange clears and refills it on each
     * non-empty change, and the results list click reads the tapped position from it.
     */
    var arrSearch = ArrayList<SearchModel>()
    /**
     * Tabs from the last response whose status id was "1"; as a lateinit property it must be set
     * by fbRespObs before foodTableAdapter, the search handlers or the cart handlers touch it.
     * Their item models are edited in place by the dialogs and cart clicks.
     */
    lateinit var conessionTabArr: ArrayList<TabModel>
    /**
     * Adapter of the cart panel list, rebuilt over arrFoodDtls each time foodDetailsPopup runs;
     * onItemClick notifies it after changing a row.
     */
    lateinit var foodItemDetails: FoodItemDetails
    /**
     * Reassigned on every pass of the loop in foodTableAdapter, so after a rebuild it holds the
     * adapter of the last tab row drawn.
     */
    lateinit var foodConcesAdapter: FoodConcessionAdapter
    /**
     * Dialog shown by the countdown's onFinish; kept as a field so its button callback can dismiss
     * it.
     */
    var dialog: PCOkCancelDialog? = null
    /**
     * Countdown started by countDownTimer from onCreate; every path that leaves for BookingReview
     * or cancels the order calls cancel on it first.
     */
    lateinit var timer: CountDownTimer
    /**
     * Key-value store read for the cinema, show, booking and session values that go into the
     * fetch, lock, cancel and analytics calls.
     */
    lateinit var tinyDB: TinyDB
    /**
     * Cart rows shown in the order details panel; after addSelectedItem it holds one row per
     * distinct foodName and foodModifiers pair, with summed quantity and amount.
     */
    var arrFoodDtls = ArrayList<FoodDtls>()
    lateinit var dialogDtls: Dialog
    /**
     * Sum of the cart rows' amounts shown in tvTotalAmt. addSelectedItem rebuilds it from
     * arrFoodDtls, updateSelectedItem moves it by one unit price, removeSelectedItem subtracts a
     * row, and both of those clamp it at zero.
     */
    var TOTALFOODAMT = 0.0
    /**
     * Total the dialog's item had before foodPopup zeroed it; dialogItemClose writes it back when
     * the dialog is closed without adding.
     */
    var ITEMFOODAMT = 0.0
    /**
     * Count the dialog's item had when foodPopup opened. On close, zero means the item had not
     * been added, so dialogItemClose clears all its selections; any other value is restored as the
     * item's count.
     */
    var ITEMFOODCOUNT = 0
    /**
     * Pickup slots from the concession response; the Proceed click hands them to pickupTimePopUp
     * and reads the chosen slot's displayValue and displayText from it.
     */
    lateinit var timeSlot: ArrayList<TimeSlotObject>
    /**
     * Rules text from the response; pickupTimePopUp splits it on "|" and shows each part as a
     * bullet line.
     */
    var rules_txt: String = ""
    lateinit var tvPlus: TextView
    /**
     * Rows for the lock request, one per distinct parent description, description and modifier or
     * combo selection after addSelectedItem merges them. Proceed serialises it and fbLockApi sends
     * it. The cart handlers index it with the same position they use for arrFoodDtls.
     */
    var arrFbDtlsNew = ArrayList<FbDetailsModel>()
    /**
     * Value read from the launching intent and forwarded untouched inside FbBlockReq.
     */
    var mStrings: String = ""

    /**
     * Sets up the views, the timer and the first food and beverage request
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Wires the click handlers, starts the countdown, fetches the menu when a network is
        // available, sets up search and reads the mStrings extra.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_beverage)
        tinyDB = TinyDB(this)
        tvProceed.setOnClickListener(this)
        tvCart.setOnClickListener(this)
        tvSkip.setOnClickListener(this)
        ivSearch.setOnClickListener(this)
        // The countdown starts before the menu request, so the session timer runs even while the
        // tabs are loading or when no network is available.
        countDownTimer()

        // Without a network the fetch is skipped and conessionTabArr stays uninitialised, so no
        // tab rows are drawn.
        if (Utility.isNetworkStatusAvialable(this@FoodBeverage, "other")) {
            fbobserver()
        }
        ivLogoToolbar.setOnClickListener {
            onBackPressed()
        }
        searchmethod()
        // The non-null assertion makes onCreate throw when the launching intent has no "mStrings"
        // extra, so every caller must put it.
        mStrings = intent.getStringExtra("mStrings")!!
    }

    /**
     * Add observer method for webservice call
     */
    private fun fbobserver() {
        // The show date is joined to the show time with a space to form one date-time string in
        // FbReq, for example "date time" built from SEAT_DATEPASS and SHOWTIME.
        val cineDate = tinyDB.getString(SEAT_DATEPASS)
        // ViewModelProviders.of(this) returns the activity-scoped FbVM, so this fetch and the
        // later fbLockApi call share one view model instance and its LiveData.
        val vm = ViewModelProviders.of(this).get(FbVM::class.java)
        vm.fetchFB(
            this@FoodBeverage,
            FbReq(
                LocalStorage.getPassingLang(this@FoodBeverage), PLATFORM,
                tinyDB.getString(CINEMA_ID), tinyDB.getString(SHOWTIME),
                tinyDB.getString(MOVIE_LAN), tinyDB.getString(SHOW_EXP),
                tinyDB.getString(MOVIE_GENRE), tinyDB.getString(MOVIE_RATE),
                "$cineDate ${tinyDB.getString(SHOWTIME)}", ""
            )
        )
        // Observers are attached after the fetch call; LiveData still delivers its current value
        // to a newly active observer, so a response that arrives first is not lost.
        vm.getApiErrorData().observe(this, errorObs)
        vm.getFbData().observe(this, fbRespObs)
    }

    /**
     * observer method for the concession tabs response
     */
    var fbRespObs: Observer<FbResp> = Observer { it ->
        if (it.status.id.equals("1")) {
            // Only a status id of exactly "1" updates the screen; any other status leaves the
            // tabs, slots and rules untouched and shows nothing.
            conessionTabArr = it.concessionTabs
            timeSlot = it.timeSlot
            rules_txt = it.rls //timeslot rules
            foodTableAdapter()
        }
    }

    /**
     * observer method for api error
     */
    var errorObs: Observer<String> = Observer { it ->
        Toast.makeText(this@FoodBeverage, it, Toast.LENGTH_SHORT).show()
    }


    /**
     * Add a table layout dynamically for addToCart dialog
     */
    fun foodTableAdapter() {
        // Redraws every tab row from conessionTabArr, so it is called after any change to counts,
        // totals or expansion to bring the rows up to date. Any exception is only printed.
        try {
            food_table.removeAllViews()
            for (j in conessionTabArr.indices) {
                val tablerow = LayoutInflater.from(this@FoodBeverage)
                    .inflate(R.layout.food_mainitem, null, false)
                // Each tab row shows the tab name and its image, loaded by Picasso into the row's
                // ImageView.
                tablerow.findViewById<TextView>(R.id.tvFoodName).text = conessionTabArr[j].name
                Picasso.with(this).load(conessionTabArr[j].tabImageUrl)
                    .into(tablerow.findViewById<ImageView>(R.id.ivFood))

                val rclFood =
                    tablerow.findViewById<RecyclerView>(R.id.rclConcession).findViewById<RecyclerView>(
                        R.id.rclConcession
                    )
                rclFood.visibility = View.GONE
                val relLay = tablerow.findViewById<RelativeLayout>(R.id.layMainItem)
                // The row's layout gets the tab index as its view id, so each row's layout has a
                // distinct id.
                relLay.id = j
                rclFood.layoutManager = LinearLayoutManager(
                    this@FoodBeverage, LinearLayoutManager.VERTICAL, false
                )
                rclFood.setHasFixedSize(true)
                // The adapter wraps the tab's own concessionItems list, so counts and totals
                // written into those models by the dialogs show up when the rows are redrawn.
                foodConcesAdapter = FoodConcessionAdapter(this, conessionTabArr.get(j).concessionItems)
                rclFood.adapter = foodConcesAdapter
                // A tap on an item in this tab's list opens foodPopup with the tab and the tapped
                // item, by position within the tab's concessionItems.
                rclFood.addOnItemTouchListener(
                    RecyclerItemClickListener(this,
                        RecyclerItemClickListener.OnItemClickListener { view, position ->
                            foodPopup(conessionTabArr.get(j), conessionTabArr.get(j).concessionItems[position])
                        }))
                // isExpFlag decides whether this tab's item list starts shown; at most one tab has
                // it set after a click, because the click handler clears every flag first.
                if (conessionTabArr[j].isExpFlag) {
                    rclFood.visibility = View.VISIBLE
                } else {
                    rclFood.visibility = View.GONE
                }
                // Accordion behaviour: tapping an expanded tab clears every flag and hides its
                // list without a redraw; tapping a collapsed tab clears every flag, sets its own
                // and redraws all rows, so only that tab stays open.
                relLay.setOnClickListener {
                    Log.w("selectpos", conessionTabArr.get(j).name)
                    if (conessionTabArr.get(j).isExpFlag) {
                        for (j in conessionTabArr.indices) {
                            conessionTabArr[j].isExpFlag = false
                            rclFood.visibility = View.GONE
                        }
                    } else {
                        for (j in conessionTabArr.indices) {
                            conessionTabArr[j].isExpFlag = false
                        }
                        // The loops above reuse the name j only inside their own bodies; here j
                        // again refers to this row's tab index captured by the listener.
                        conessionTabArr[j].isExpFlag = true
                        if (conessionTabArr[j].isExpFlag) {
                            rclFood.visibility = View.VISIBLE
                        } else {
                            rclFood.visibility = View.GONE
                        }
                        foodTableAdapter()
                    }
                }
                food_table.addView(tablerow)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * addToCart dialog(AlertDialog)
     * for particular category selection
     * @param tab : Object of category List
     * @param item : Object of Items List
     */
    private fun foodPopup(tab: TabModel, item: ConcessionItemsModel) {
        // The dialog is not cancelable, so back press and outside taps do not close it; only
        // ivClose and btClose do, and both run dialogItemClose first.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window: Window? = dialog.window
        dialog.setContentView(R.layout.food_popup)
        window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.setCancelable(false)
        dialog.show()
        val tvQuan = dialog.findViewById<TextView>(R.id.tvQuan)
        val tvPlus = dialog.findViewById<TextView>(R.id.tvPlus)
        val tvMinus = dialog.findViewById<TextView>(R.id.tvMinus)
        val tvPrice = dialog.findViewById<TextView>(R.id.tvPrice)
        val tvFoodAmt = dialog.findViewById<TextView>(R.id.tvFoodAmt)
        val btncart = dialog.findViewById<Button>(R.id.btAddItem)
        val btClose = dialog.findViewById<Button>(R.id.btClose)
        dialog.findViewById<TextView>(R.id.tvFoodDesc).text = item.description
        val linearFoodItem = dialog.findViewById<TableLayout>(R.id.linearFoodItem)
        dialog.findViewById<TextView>(R.id.tvFoodType).text = item.flvourHeaderDesc
        Log.w(
            "Food Item Count & total",
            "" + item.footItemCount + " ====== " + item.itemTotal
        )
        // Saves the item's count and total, then zeroes both, so every dialog starts from an empty
        // selection; closing without adding puts the saved values back through dialogItemClose.
        ITEMFOODCOUNT = item.footItemCount
        ITEMFOODAMT = item.itemTotal
        item.footItemCount = 0
        item.itemTotal = 0.0
        Log.w("foodtotal=foodcount", item.itemTotal.toString() + "=" + item.footItemCount)
        // FLAVOUR items carry alternateItems (flavours), each of which may have modifier groups;
        // every flavour and modifier tick is cleared so the dialog opens with nothing selected.
        if (item.foodtype.toUpperCase() == "FLAVOUR") {
            dialog.findViewById<TextView>(R.id.tvFoodType).visibility = View.VISIBLE
            var removeAll: Boolean = false
            for (k in item.alternateItems.indices) {
                item.alternateItems[k].checkFlag = false
                if (item.alternateItems[k].modifierGroups.size > 0) {
                    removeAll = true
                    for (l in item.alternateItems[k].modifierGroups.indices) {
                        for (m in item.alternateItems[k].modifierGroups[l].modifiers.indices) {
                            item.alternateItems[k].modifierGroups[l].modifiers[m].checkFlag = false
                        }
                    }
                }
            }
            // removeAll is true when at least one flavour has modifier groups; that case gets a
            // flavour grid plus modifier tables, while the else branch further down handles
            // flavours without modifiers.
            if (removeAll) {
                linearFoodItem.removeAllViews()
                tvQuan.text = item.footItemCount.toString()
                tvFoodAmt.text = "KWD ${DECIFORMAT.format(item.itemTotal)}"
                val tvAOrder = LayoutInflater.from(this).inflate(R.layout.food_concession, null, false)
                val tabModifier = tvAOrder.findViewById<TableLayout>(R.id.tabModifier)
                val rclCons = tvAOrder.findViewById<RecyclerView>(R.id.rclConsFood)
                // Flavours are laid out three per row; the adapter wraps the item's alternateItems
                // list, so check flags set here show after notifyDataSetChanged.
                rclCons.layoutManager = GridLayoutManager(this, 3)
                val foodSubaddAdapter =
                    FoodConcessionSubAdapter(this, item.alternateItems)
                rclCons.adapter = foodSubaddAdapter
                // Before any flavour is tapped, the price and modifier tables of the first flavour
                // are shown; a flavour tap replaces those tables.
                var selectedPos = 0
                tvPrice.text = "KWD ${item.alternateItems[selectedPos].itemPrice_dummy}"
                if (item.alternateItems[selectedPos].modifierGroups.size > 0) {
                    for (i in item.alternateItems[selectedPos].modifierGroups.indices) {
                        val tvModifier = LayoutInflater.from(this)
                            .inflate(R.layout.food_modifier_item, null, false)
                        tvModifier.findViewById<TextView>(R.id.tvComboName).text =
                            item.alternateItems[selectedPos].modifierGroups[i].description
                        val rclConsFood = tvModifier.findViewById<RecyclerView>(R.id.rclConsFood)
                        rclConsFood.layoutManager = GridLayoutManager(
                            this,
                            2
                        )
                        val adapterbetweencombo = FoodModifierAdapter(
                            this,
                            item.alternateItems[selectedPos].modifierGroups[i].modifiers
                        )
                        rclConsFood.adapter = adapterbetweencombo
                        // Ticks made here, before a flavour is chosen, only flip checkFlag on the
                        // first flavour's modifiers and leave quantity and total unchanged.
                        rclConsFood.addOnItemTouchListener(
                            RecyclerItemClickListener(this
                            ) { _, position ->
                                item.alternateItems[selectedPos].modifierGroups[i].modifiers[position].checkFlag =
                                    !item.alternateItems[selectedPos].modifierGroups[i].modifiers[position].checkFlag
                                adapterbetweencombo.notifyDataSetChanged()
                            })
                        tabModifier.addView(tvModifier)
                    }
                }
                // TOTALAMT and count are shared by the flavour, modifier, plus and minus listeners
                // of this dialog, so each listener continues from the values the others left.
                var TOTALAMT = 0.0
                var count = 0
                // Flavour tap: the flavour's price is reset to its base, the quantity becomes 1
                // when nothing was counted yet or keeps the current count, and the total is count
                // times that price. Example: count 0, base "1.5" gives quantity 1 and total 1.5.
                rclCons.addOnItemTouchListener(
                    RecyclerItemClickListener(this
                    ) { _, position ->
                        item.alternateItems[position].itemPrice =
                            item.alternateItems[position].itemPrice_dummy
                        tvPrice.text = "KWD ${item.alternateItems[position].itemPrice_dummy}"
                        tvQuan.text = if (count == 0) "1" else count.toString()
                        count = tvQuan.text.toString().toInt()
                        TOTALAMT = count * item.alternateItems[0].itemPrice.toDouble()
                        tabModifier.removeAllViews()
                        // Only the tapped flavour ends up checked with subItemCount 1, and its
                        // total and count are written into the item, which is what addSelectedItem
                        // later reads.
                        for (j in item.alternateItems.indices) {
                            if (j == position) {
                                TOTALAMT = count * item.alternateItems[j].itemPrice.toDouble()
                                item.alternateItems[j].checkFlag = true
                                item.alternateItems[j].subItemCount = 1
                                item.itemTotal = TOTALAMT
                                item.footItemCount = count
                                tvFoodAmt.text =
                                    "KWD ${DECIFORMAT.format(TOTALAMT)}"
                            } else {
                                item.alternateItems[j].checkFlag = false
                            }
                            foodSubaddAdapter.notifyDataSetChanged()
                        }
                        // The tapped flavour's modifier ticks are cleared and its tables rebuilt,
                        // so a new flavour choice starts without modifiers.
                        if (item.alternateItems[position].modifierGroups.size > 0) {
                            for (i in item.alternateItems[position].modifierGroups.indices) {
                                for (j in item.alternateItems[position].modifierGroups[i].modifiers.indices) {
                                    item.alternateItems[position].modifierGroups[i].modifiers[j].checkFlag =
                                        false
                                }
                                val tvModifier = LayoutInflater.from(this)
                                    .inflate(R.layout.food_modifier_item, null, false)
                                tvModifier.findViewById<TextView>(R.id.tvComboName).text =
                                    item.alternateItems[position].modifierGroups[i].description
                                val rclConsFood =
                                    tvModifier.findViewById<RecyclerView>(R.id.rclConsFood)
                                rclConsFood.layoutManager = GridLayoutManager(
                                    this,
                                    2
                                )
                                val adapterbetweencombo = FoodModifierAdapter(
                                    this,
                                    item.alternateItems[position].modifierGroups[i].modifiers
                                )
                                rclConsFood.adapter = adapterbetweencombo
                                rclConsFood.addOnItemTouchListener(
                                    RecyclerItemClickListener(this
                                    ) { _, modifierPos ->
                                        var AMT = 0.0
                                        if (item.alternateItems[position].modifierGroups[i].modifiers[modifierPos].checkFlag) {
                                            item.alternateItems[position].modifierGroups[i].modifiers[modifierPos].checkFlag =
                                                false
                                            AMT -= item.alternateItems[position].modifierGroups[i].modifiers[modifierPos].itemPrice.toDouble()
                                        } else {
                                            AMT += item.alternateItems[position].modifierGroups[i].modifiers[modifierPos].itemPrice.toDouble()
                                            item.alternateItems[position].modifierGroups[i].modifiers[modifierPos].checkFlag =
                                                true
                                        }
                                        tvQuan.text = if (count == 0) "1" else count.toString()
                                        count = tvQuan.text.toString().toInt()
                                        TOTALAMT =
                                            count * item.alternateItems[position].itemPrice.toDouble()
                                        TOTALAMT += count * AMT
                                        AMT =
                                            item.alternateItems[position].itemPrice.toDouble() + AMT
                                        // itemPrice holds the base price, itemPrice_dummy, plus
                                        // the ticked modifiers' prices, as a string. The plus and
                                        // minus buttons reset it from itemPrice_dummy before they
                                        // add the modifiers back.
                                        item.alternateItems[position].itemPrice = AMT.toString()
                                        item.itemTotal = TOTALAMT
                                        item.footItemCount = count
                                        tvFoodAmt.text =
                                            "KWD ${DECIFORMAT.format(TOTALAMT)}"
                                        adapterbetweencombo.notifyDataSetChanged()
                                    })
                                tabModifier.addView(tvModifier)
                            }
                        }
                    })
                linearFoodItem.addView(tvAOrder)

                // Plus works only after a flavour has set a positive item total, and stops with an
                // alert when the shown quantity reads "20". It recomputes from scratch: each
                // flavour's price is reset to base, and the checked one gets count*base plus count
                // times its ticked modifiers. Example: base 1.5, tick 0.5, quantity 2 to 3 gives
                // 6.0.
                tvPlus.setOnClickListener {
                    if (item.itemTotal > 0) {
                        if (tvQuan.text.toString() != "20") {
                            count = tvQuan.text.toString().toInt()
                            count += 1
                            TOTALAMT = 0.0
                            for (k in item.alternateItems.indices) {
                                item.alternateItems[k].itemPrice =
                                    item.alternateItems[k].itemPrice_dummy
                                if (item.alternateItems[k].checkFlag) {
                                    item.alternateItems[k].subItemCount = count
                                    TOTALAMT =
                                        item.alternateItems[k].subItemCount * item.alternateItems[k].itemPrice.toDouble()
                                    var AMT = 0.0
                                    for (i in item.alternateItems[k].modifierGroups.indices) {
                                        val size =
                                            item.alternateItems[k].modifierGroups[i].modifiers.size - 1
                                        // With an empty modifier list, size is -1 and 0..-1 is an
                                        // empty range, so no modifier is read.
                                        for (j in 0..size) {
                                            if (item.alternateItems[k].modifierGroups[i].modifiers[j].checkFlag) {
                                                AMT += item.alternateItems[k].modifierGroups[i].modifiers[j].itemPrice.toDouble()
                                            }
                                        }
                                    }
                                    TOTALAMT = TOTALAMT + (count * AMT)
                                    AMT =
                                        item.alternateItems[k].itemPrice_dummy.toDouble() + AMT
                                    item.alternateItems[k].itemPrice = AMT.toString()
                                }
                            }
                            item.itemTotal = TOTALAMT
                            item.footItemCount = count
                            tvQuan.text = count.toString()
                            tvFoodAmt.text =
                                "KWD ${DECIFORMAT.format(TOTALAMT)}"
                        } else {
                            Utility.alerts(
                                this@FoodBeverage,
                                getString(R.string.label_cannot_add_more_items),
                                "2"
                            )
                        }
                    }
                }

                // Minus acts only when the shown quantity is above 1, so it cannot go below 1. It
                // repeats the plus recompute with one less. Example: base 1.5, tick 0.5, quantity
                // 3 to 2 gives 4.0.
                tvMinus.setOnClickListener {
                    if (tvQuan.text.toString().toInt() > 1) {
                        count = tvQuan.text.toString().toInt()
                        count -= 1
                        TOTALAMT = 0.0
                        for (k in item.alternateItems.indices) {
                            item.alternateItems[k].itemPrice =
                                item.alternateItems[k].itemPrice_dummy
                            if (item.alternateItems[k].checkFlag) {
                                item.alternateItems[k].subItemCount = count
                                TOTALAMT =
                                    item.alternateItems[k].subItemCount * item.alternateItems[k].itemPrice.toDouble()
                                var AMT = 0.0
                                for (i in item.alternateItems[k].modifierGroups.indices) {
                                    for (j in item.alternateItems[k].modifierGroups[i].modifiers.indices) {
                                        if (item.alternateItems[k].modifierGroups[i].modifiers[j].checkFlag) {
                                            AMT += item.alternateItems[k].modifierGroups[i].modifiers[j].itemPrice.toDouble()
                                        }
                                    }
                                }
                                TOTALAMT = TOTALAMT + (count * AMT)
                                AMT =
                                    item.alternateItems[k].itemPrice_dummy.toDouble() + AMT
                                item.alternateItems[k].itemPrice = AMT.toString()
                            }
                        }
                        item.itemTotal = TOTALAMT
                        item.footItemCount = count
                        tvQuan.text = count.toString()
                        tvFoodAmt.text =
                            "KWD ${DECIFORMAT.format(TOTALAMT)}"
                    }
                }

                // Adding needs one checked flavour and a quantity other than "0". Only then is the
                // item added, the rows redrawn and the dialog dismissed. The search bar is hidden
                // and hideKeyboard runs whether or not the checks pass.
                btncart.setOnClickListener {
                    var checkflavor = false
                    for (j in item.alternateItems.indices) {
                        if (item.alternateItems[j].checkFlag) {
                            checkflavor = true
                            break
                        }
                    }
                    if (!checkflavor) {
                        Utility.alerts(
                            this@FoodBeverage,
                            getString(R.string.label_select_flavor),
                            "2"
                        )
                    } else if (tvQuan.text.toString() == "0") {
                        Utility.alerts(
                            this@FoodBeverage,
                            getString(R.string.label_select_quantity),
                            "2"
                        )
                    } else {
                        addSelectedItem(tab, item)
                        foodTableAdapter()
                        dialog.dismiss()
                    }
                    search.visibility = View.GONE
                    hideKeyboard()
                }
            } else {
                // Flavours without modifiers: count starts from the item's count, which foodPopup
                // has just zeroed, so the first flavour tap sets quantity 1.
                val tvQuantity = tvQuan
                var count = item.footItemCount
                tvQuantity.text = count.toString()
                tvPrice.text = "KWD ${DECIFORMAT.format(item.itemPrice)}"
                tvFoodAmt.text = "KWD ${DECIFORMAT.format(item.itemTotal)}"
                // The modifier area is hidden because none of these flavours has modifier groups.
                linearFoodItem.visibility = View.GONE
                val rclFoodItem = dialog.findViewById<RecyclerView>(R.id.rclFoodItem)
                rclFoodItem.layoutManager = GridLayoutManager(this, 3)
                val foodFavAdapter = FoodConcessionSubAdapter(this, item.alternateItems)
                rclFoodItem.adapter = foodFavAdapter
                for (i in item.alternateItems.indices) {
                    if (item.alternateItems[i].checkFlag) {
                        tvPrice.text = "KWD ${item.alternateItems[i].itemPrice}"
                    } else {
                        tvPrice.text = "KWD ${item.alternateItems[0].itemPrice}"
                    }
                }
                // Flavour tap: marks only the tapped flavour, gives it subItemCount 1 and the
                // others 0, and sets total to count times its price. Example: count 0, price
                // "0.75" gives quantity 1 and total 0.75.
                rclFoodItem.addOnItemTouchListener(
                    RecyclerItemClickListener(this
                    ) { _, position ->
                        tvPrice.text = "KWD ${item.alternateItems[position].itemPrice}"
                        tvQuantity.text = if (count == 0) "1" else count.toString()
                        count = tvQuantity.text.toString().toInt()
                        var AMT = 0.0
                        for (i in item.alternateItems.indices) {
                            if (i == position) {
                                AMT = count * item.alternateItems[i].itemPrice.toDouble()
                                item.alternateItems[i].checkFlag = true
                                item.alternateItems[i].subItemCount = 1
                                item.itemTotal = AMT
                                item.footItemCount = count
                                tvFoodAmt.text =
                                    "KWD ${DECIFORMAT.format(AMT)}"
                            } else {
                                item.alternateItems[i].checkFlag = false
                                item.alternateItems[i].subItemCount = 0
                            }
                            foodFavAdapter.notifyDataSetChanged()
                        }
                    })

                // Plus needs a chosen flavour (positive total) and stops at "20"; the total is the
                // new count times the checked flavour's price. Example: 2 to 3 at 0.75 gives 2.25.
                tvPlus.setOnClickListener {
                    if (item.itemTotal > 0) {
                        if (tvQuan.text.toString() != "20") {
                            count = tvQuan.text.toString().toInt()
                            count += 1
                            var AMT = 0.0
                            for (i in item.alternateItems.indices) {
                                if (item.alternateItems[i].checkFlag) {
                                    item.alternateItems[i].subItemCount = count
                                    AMT =
                                        item.alternateItems[i].subItemCount * item.alternateItems[i].itemPrice.toDouble()
                                }
                            }
                            item.itemTotal = AMT
                            item.footItemCount = count
                            tvQuan.text = count.toString()
                            tvFoodAmt.text =
                                "KWD ${DECIFORMAT.format(AMT)}"
                        } else {
                            Utility.alerts(
                                this@FoodBeverage,
                                getString(R.string.label_cannot_add_more_items),
                                "2"
                            )
                        }
                    }
                }

                // Minus acts only above 1; the total is the reduced count times the checked
                // flavour's price, written into the item along with the count.
                tvMinus.setOnClickListener {
                    if (tvQuan.text.toString().toInt() > 1) {
                        count = tvQuan.text.toString().toInt()
                        count -= 1
                        var AMT = 0.0
                        for (i in item.alternateItems.indices) {
                            if (item.alternateItems[i].checkFlag) {
                                item.alternateItems[i].subItemCount = count
                                AMT =
                                    item.alternateItems[i].subItemCount * item.alternateItems[i].itemPrice.toDouble()
                            }
                        }
                        item.itemTotal = AMT
                        item.footItemCount = count
                        tvQuan.text = count.toString()
                        tvFoodAmt.text =
                            "KWD ${DECIFORMAT.format(AMT)}"
                    }
                }

                // Same checks as the modifier case: a checked flavour and a non-zero quantity must
                // be present before the item is added and the dialog closes.
                btncart.setOnClickListener {
                    var checkflavor = false
                    for (j in item.alternateItems.indices) {
                        if (item.alternateItems[j].checkFlag) {
                            checkflavor = true
                            break
                        }
                    }
                    if (!checkflavor) {
                        Utility.alerts(
                            this@FoodBeverage,
                            getString(R.string.label_select_flavor),
                            "2"
                        )
                    } else if (tvQuan.text.toString() == "0") {
                        Utility.alerts(
                            this@FoodBeverage,
                            getString(R.string.label_select_quantity),
                            "2"
                        )
                    } else {
                        addSelectedItem(tab, item)
                        foodTableAdapter()
                        dialog.dismiss()
                    }
                    search.visibility = View.GONE
                    hideKeyboard()
                }
            }
        } else {
            // Any food type containing "COMBO" is handled as a combo; its price is the item's own
            // itemPrice, not a flavour's.
            if (item.foodtype.toUpperCase().contains("COMBO")) {
                tvPrice.text = "KWD ${DECIFORMAT.format(item.itemPrice)}"
                tvQuan.text = item.footItemCount.toString()
                tvFoodAmt.text = "KWD ${DECIFORMAT.format(item.itemTotal)}"
                val tvAOrder = LayoutInflater.from(this).inflate(R.layout.foodcombo_concession, null, false)
                val tabModifier = tvAOrder.findViewById<TableLayout>(R.id.tabModifier)
                // Each combo group gets a titled two-column grid of its items, all added to the
                // same tabModifier table.
                for (i in item.comboItems.indices) {
                    val tvModifier = LayoutInflater.from(this)
                        .inflate(R.layout.food_modifier_item, null, false)
                    tvModifier.findViewById<TextView>(R.id.tvComboName).text =
                        item.comboItems[i].description
                    val rclModifier = tvModifier.findViewById<RecyclerView>(R.id.rclConsFood)
                    rclModifier.layoutManager = GridLayoutManager(this, 2)
                    // While the quantity still reads "0", the first option of each group is
                    // ticked, and after the last group the quantity becomes 1 and the total the
                    // item price. Each group must have at least one item, or item[0] throws.
                    if (tvQuan.text.toString() == "0") {
                        item.comboItems[i].item[0].checkFlag = true
                        if (i == item.comboItems.size - 1) {
                            item.footItemCount = 1
                            item.itemTotal = item.itemPrice
                            tvQuan.text = "1"
                            tvFoodAmt.text =
                                "KWD ${DECIFORMAT.format(item.itemPrice)}"
                        }
                    }
                    rclModifier.adapter =
                        FoodComboAdapter(this, item.comboItems[i].item)
                    tabModifier.setTag(i)
                    tabModifier.addView(tvModifier)
                    // The plus, minus and add listeners are set inside the group loop; each
                    // setOnClickListener replaces the previous one, so only the last pass's
                    // listeners, with their own AMT and count, stay attached.
                    var AMT = 0.0
                    var count = 0
                    // Combo plus has no total guard; it stops with an alert at "20" and otherwise
                    // sets count and total to count times the item price. Example: 1 to 2 at 3.0
                    // gives 6.0.
                    tvPlus.setOnClickListener {
                        if (tvQuan.text.toString() != "20") {
                            count = tvQuan.text.toString().toInt()
                            count += 1
                            item.footItemCount = count
                            AMT = count * item.itemPrice
                            item.itemTotal = AMT
                            tvQuan.text = count.toString()
                            tvFoodAmt.text =
                                "KWD ${DECIFORMAT.format(AMT)}"
                        } else {
                            Utility.alerts(
                                this@FoodBeverage,
                                getString(R.string.label_cannot_add_more_items),
                                "2"
                            )
                        }
                    }

                    // Combo minus acts only above 1, writing the reduced count and count times
                    // item price into the item.
                    tvMinus.setOnClickListener {
                        if (tvQuan.text.toString().toInt() > 1) {
                            count = tvQuan.text.toString().toInt()
                            count -= 1
                            item.footItemCount = count
                            AMT = count * item.itemPrice
                            item.itemTotal = AMT
                            tvQuan.text = count.toString()
                            tvFoodAmt.text =
                                "KWD ${DECIFORMAT.format(AMT)}"
                        }
                    }

                    // selectedCombos counts groups with at least one ticked item; adding needs
                    // every group covered and a non-zero quantity.
                    btncart.setOnClickListener {
                        var selectedCombos = 0
                        for (i in item.comboItems.indices) {
                            for (j in item.comboItems[i].item.indices) {
                                if (item.comboItems[i].item[j].checkFlag) {
                                    selectedCombos++
                                    break
                                }
                            }
                        }
                        if (selectedCombos != item.comboItems.size) {
                            Utility.alerts(
                                this@FoodBeverage,
                                getString(R.string.label_select_flavor),
                                "2"
                            )
                        } else if (tvQuan.text.toString() == "0") {
                            Utility.alerts(
                                this@FoodBeverage,
                                getString(R.string.label_select_quantity),
                                "2"
                            )
                        } else {
                            dialog.dismiss()
                            foodConcesAdapter.notifyDataSetChanged()
                            addSelectedItem(tab, item)
                            foodTableAdapter()
                        }
                        Log.w("after add total", "${item.itemTotal}")
                        search.visibility = View.GONE
                        hideKeyboard()
                    }
                }
                linearFoodItem.addView(tvAOrder)
            } else {
                // Items that are neither flavour nor combo: the viewQ view is hidden and any
                // modifier groups are drawn as two-column tick grids.
                dialog.findViewById<View>(R.id.viewQ).visibility = View.GONE
                if (item.modifierGroups.size > 0) {
                    linearFoodItem.removeAllViews()
                    for (i in item.modifierGroups.indices) {
                        val tvModifier = LayoutInflater.from(this)
                            .inflate(R.layout.food_modifier_item, null, false)
                        tvModifier.findViewById<TextView>(R.id.tvComboName).text =
                            item.modifierGroups[i].description
                        val rclConsFood = tvModifier.findViewById<RecyclerView>(R.id.rclConsFood)
                        rclConsFood.layoutManager = GridLayoutManager(
                            this,
                            2
                        )
                        val adapterbetweencombo = FoodModifierAdapter(
                            this,
                            item.modifierGroups[i].modifiers
                        )
                        rclConsFood.adapter = adapterbetweencombo
                        // Toggling a modifier resets the shown quantity to "0" and total to zero,
                        // so the user presses plus to get a quantity whose total includes the new
                        // ticks.
                        rclConsFood.addOnItemTouchListener(
                            RecyclerItemClickListener(this
                            ) { _, position ->
                                tvQuan.text = "0"
                                tvFoodAmt.text = "KWD 0.000"
                                item.modifierGroups[i].modifiers[position].checkFlag =
                                    !item.modifierGroups[i].modifiers[position].checkFlag
                                adapterbetweencombo.notifyDataSetChanged()
                            })
                        linearFoodItem.addView(tvModifier)
                    }
                }
                // The dialog opens at quantity 1 with the item price; itemPrice is then reset to
                // its base so modifier prices added in an earlier dialog do not carry into AMT,
                // which starts at one base price.
                tvPrice.text = "KWD ${DECIFORMAT.format(item.itemPrice)}"
                tvQuan.text = "1"
                tvFoodAmt.text = "KWD ${DECIFORMAT.format(item.itemPrice)}"
                var AMT = 0.0
                var count = 1
                item.itemPrice = item.itemPrice_dummy.toDouble()
                AMT = count * item.itemPrice

                // Plus stops at "20"; otherwise itemPrice is reset to base, AMT is count*base plus
                // count times the ticked modifier prices, and itemPrice becomes base plus those
                // prices. Example: base 1.0, tick 0.25, quantity 0 to 1 gives 1.25.
                tvPlus.setOnClickListener {
                    if (tvQuan.text.toString() != "20") {
                        item.itemPrice = item.itemPrice_dummy.toDouble()
                        count = tvQuan.text.toString().toInt()
                        count += 1
                        AMT = count * item.itemPrice
                        if (item.modifierGroups.size > 0) {
                            var TOTAL = 0.0
                            for (k in item.modifierGroups.indices) {
                                val size = item.modifierGroups[k].modifiers.size - 1
                                for (j in 0..size) {
                                    if (item.modifierGroups[k].modifiers[j].checkFlag) {
                                        TOTAL += item.modifierGroups[k].modifiers[j].itemPrice.toDouble()
                                    }
                                }
                            }
                            AMT = AMT + (count * TOTAL)
                            item.itemPrice = item.itemPrice_dummy.toDouble() + TOTAL
                        }
                        tvQuan.text = count.toString()
                        tvFoodAmt.text =
                            "KWD ${DECIFORMAT.format(AMT)}"
                    } else {
                        Utility.alerts(
                            this@FoodBeverage,
                            getString(R.string.label_cannot_add_more_items),
                            "2"
                        )
                    }
                }

                // Minus runs while the quantity is not "0", so it can reach 0 with a zero total;
                // the recompute matches plus. Example: base 1.0, tick 0.25, 2 to 1 gives 1.25.
                tvMinus.setOnClickListener {
                    if (tvQuan.text.toString() != "0") {
                        item.itemPrice = item.itemPrice_dummy.toDouble()
                        count = tvQuan.text.toString().toInt()
                        count -= 1
                        AMT = count * item.itemPrice
                        if (item.modifierGroups.size > 0) {
                            var TOTAL = 0.0
                            for (k in item.modifierGroups.indices) {
                                for (j in item.modifierGroups[k].modifiers.indices) {
                                    if (item.modifierGroups[k].modifiers[j].checkFlag) {
                                        TOTAL += item.modifierGroups[k].modifiers[j].itemPrice.toDouble()
                                    }
                                }
                            }
                            AMT = AMT + (count * TOTAL)
                            item.itemPrice = item.itemPrice_dummy.toDouble() + TOTAL
                        }
                        tvQuan.text = count.toString()
                        tvFoodAmt.text =
                            "KWD ${DECIFORMAT.format(AMT)}"
                    }
                }

                // Adding is refused at quantity "0". Otherwise the count and AMT held by the plus
                // and minus listeners (1 and base price if untouched) become the item's count and
                // total before addSelectedItem reads them.
                btncart.setOnClickListener {
                    if (tvQuan.text.toString() == "0") {
                        Utility.alerts(
                            this@FoodBeverage,
                            getString(R.string.label_select_quantity),
                            "2"
                        )
                    } else {
                        item.footItemCount = count
                        item.itemTotal = AMT
                        dialog.dismiss()
                        foodConcesAdapter.notifyDataSetChanged()
                        addSelectedItem(tab, item)
                        foodTableAdapter()
                    }
                    Log.w("after add total", "${item.itemTotal}")
                    search.visibility = View.GONE
                    hideKeyboard()
                }
            }
        }

        // Both close controls restore or clear the item through dialogItemClose, which also
        // redraws the rows, before cancelling the dialog.
        dialog.findViewById<TextView>(R.id.ivClose).setOnClickListener {
            dialogItemClose(item.id)
            dialog.cancel()
        }

        dialog.findViewById<Button>(R.id.btClose).setOnClickListener {
            dialogItemClose(item.id)
            dialog.cancel()
        }
    }

    /**
     * Added Items calculation
     * @param tab : Object of category List
     * @param concessionItems : Object of Items List
     */
    private fun addSelectedItem(tab: TabModel, concessionItems: ConcessionItemsModel) {
        // Builds one lock row from the item. Rows with a zero count are skipped, but the cart
        // total below is still recomputed from arrFoodDtls.
        var fbDtlObj = FbDetailsModel()
        if (concessionItems.footItemCount > 0) {
            // The parent fields come from the item itself; a checked flavour below overrides the
            // id, price string, head office code and descriptions.
            fbDtlObj.totalPrice = concessionItems.itemTotal.toString()
            fbDtlObj.tabname = tab.name
            fbDtlObj.tabnameAlt = tab.nameAlt
            fbDtlObj.itemId = concessionItems.id
            fbDtlObj.quantity = concessionItems.footItemCount.toString()
            fbDtlObj.itemType = concessionItems.foodtype
            fbDtlObj.itemPrice = concessionItems.itemPrice.toString()
            fbDtlObj.parentDescription = concessionItems.description
            fbDtlObj.parentDescriptionAlt = concessionItems.descriptionAlt
            // One modifier list is shared by the flavour and individual sections, so an item
            // matching both sections gets both sets of modifiers in one list. Example modifiers
            // text: flavour "Salted" with ticks "Butter" and "Cheese" gives "Salted + Butter +
            // Cheese".
            var arrayModifierModel = ArrayList<ModifyModel>()
            var modifiersText = ""
            for (j in concessionItems.alternateItems.indices) {
                if (concessionItems.alternateItems[j].checkFlag) {
                    fbDtlObj.itemId = concessionItems.alternateItems[j].id
                    // The flavour's itemPrice string already includes its ticked modifiers, so the
                    // merge below multiplies quantity by that combined unit price.
                    fbDtlObj.itemPrice = concessionItems.alternateItems[j].itemPrice
                    fbDtlObj.headOfficeItemCode = concessionItems.alternateItems[j].headOfficeItemCode
                    fbDtlObj.description = concessionItems.alternateItems[j].description
                    fbDtlObj.descriptionAlt = concessionItems.alternateItems[j].descriptionAlt
                    for (k in concessionItems.alternateItems[j].modifierGroups.indices) {
                        for (l in concessionItems.alternateItems[j].modifierGroups[k].modifiers.indices) {
                            val mod = ModifyModel()
                            if (concessionItems.alternateItems[j].modifierGroups[k].modifiers[l].checkFlag) {
                                mod.description = concessionItems.alternateItems[j].modifierGroups[k].modifiers[l].description
                                mod.descriptionAlt = concessionItems.alternateItems[j].modifierGroups[k].modifiers[l].descriptionAlt
                                mod.id = concessionItems.alternateItems[j].modifierGroups[k].modifiers[l].id
                                mod.priceInCents = concessionItems.alternateItems[j].modifierGroups[k].modifiers[l].priceInCents
                                arrayModifierModel.add(mod)
                                fbDtlObj.modifiers = arrayModifierModel
                                // Every ticked modifier ends up in the text, as in the modifiers
                                // list.
                                modifiersText = "${modifiersText.ifEmpty { concessionItems.alternateItems[j].description }} + ${concessionItems.alternateItems[j].modifierGroups[k].modifiers[l].description}"
                            }
                        }
                    }
                    fbDtlObj.modifiersText = modifiersText
                }
            }
            // For individual items, the description becomes the last modifier group's description,
            // and the text pairs the first ticked modifier's group with every ticked modifier.
            if (concessionItems.foodtype.toUpperCase() == "INDIVIDUAL") {
                var modifiersText = ""
                fbDtlObj.headOfficeItemCode = concessionItems.headOfficeItemCode
                fbDtlObj.description = ""
                fbDtlObj.descriptionAlt = ""
                for (k in concessionItems.modifierGroups.indices) {
                    fbDtlObj.description = concessionItems.modifierGroups[k].description
                    fbDtlObj.descriptionAlt = concessionItems.modifierGroups[k].description
                    for (l in concessionItems.modifierGroups[k].modifiers.indices) {
                        val mod = ModifyModel()
                        if (concessionItems.modifierGroups[k].modifiers[l].checkFlag) {
                            mod.description = concessionItems.modifierGroups[k].modifiers[l].description
                            mod.descriptionAlt = concessionItems.modifierGroups[k].modifiers[l].descriptionAlt
                            mod.id = concessionItems.modifierGroups[k].modifiers[l].id
                            mod.priceInCents = concessionItems.modifierGroups[k].modifiers[l].priceInCents
                            arrayModifierModel.add(mod)
                            fbDtlObj.modifiers = arrayModifierModel
                            modifiersText = "${modifiersText.ifEmpty { concessionItems.modifierGroups[k].description }} + ${concessionItems.modifierGroups[k].modifiers[l].description}"
                        }
                    }
                }
                fbDtlObj.modifiersText = modifiersText
            }
            // When comboItems is not null, the head office code comes from the item, and
            // description becomes the last combo group's description. Each ticked option becomes a
            // PackageModel carrying its group id as parentItemId.
            if (concessionItems.comboItems != null) {
                fbDtlObj.headOfficeItemCode = concessionItems.headOfficeItemCode
                var arrayPackageModel = ArrayList<PackageModel>()
                for (k in concessionItems.comboItems.indices) {
                    fbDtlObj.description = concessionItems.comboItems[k].description
                    fbDtlObj.descriptionAlt = concessionItems.comboItems[k].descriptionAlt
                    for (l in concessionItems.comboItems[k].item.indices) {
                        val pack = PackageModel()
                        if (concessionItems.comboItems[k].item[l].checkFlag) {
                            pack.parentItemId = concessionItems.comboItems[k].id
                            pack.description = concessionItems.comboItems[k].item[l].description
                            pack.descriptionAlt = concessionItems.comboItems[k].item[l].descriptionAlt
                            pack.itemId = concessionItems.comboItems[k].item[l].id
                            arrayPackageModel.add(pack)
                            fbDtlObj.packages = arrayPackageModel
                        }
                    }
                }
            }
            // The new row is appended and then merged with earlier rows of the same key, so adding
            // the same pick twice yields one row with the summed quantity.
            arrFbDtlsNew.add(fbDtlObj)

            if (arrFbDtlsNew.size > 0) {
                // The set gives one entry per distinct (parent description, description, modifiers
                // text and combo picks) triple, as the cart rows are told apart; filter keeps only
                // the first row of each triple, in insertion order.
                val seen = java.util.HashSet<Triple<String, String, String>>()
                val uniqueFood =
                    arrFbDtlsNew.filter { seen.add(Triple(it.parentDescription, it.description, it.modifiersText + it.packages.map { p -> p.itemId })) }
                // Quantities of matching rows are summed and the total is that sum times the first
                // row's unit price. Example: two matching rows of quantity 2 and 1 at "1.75"
                // become one row with quantity "3" and total 5.25, formatted by DECIFORMAT.
                for (j in uniqueFood.indices) {
                    var TOTALQUAN = 0
                    var TOTALAMT = 0.0
                    for (k in arrFbDtlsNew.indices) {
                        if (arrFbDtlsNew[k].parentDescription == uniqueFood[j].parentDescription && arrFbDtlsNew[k].modifiersText == uniqueFood[j].modifiersText &&
                            arrFbDtlsNew[k].packages.map { it.itemId } == uniqueFood[j].packages.map { it.itemId }) {
                            // Rows of the same parent, modifiers text and combo picks match; with
                            // no modifiers text the description must match too, when there is one.
                            if (uniqueFood[j].modifiersText.isNotEmpty()) {
                                TOTALQUAN += arrFbDtlsNew[k].quantity.toInt()
                                TOTALAMT = TOTALQUAN * uniqueFood[j].itemPrice.toDouble()
                            } else if (uniqueFood[j].description.isNotEmpty()) {
                                if (arrFbDtlsNew[k].description == uniqueFood[j].description) {
                                    TOTALQUAN += arrFbDtlsNew[k].quantity.toInt()
                                    TOTALAMT = TOTALQUAN * uniqueFood[j].itemPrice.toDouble()
                                }
                            } else {
                                TOTALQUAN += arrFbDtlsNew[k].quantity.toInt()
                                TOTALAMT = TOTALQUAN * uniqueFood[j].itemPrice.toDouble()
                            }
                        }
                    }
                    Log.w("FoodBevergeHistory", "Quantity initial == ${uniqueFood[j].quantity}")
                    Log.w("FoodBevergeHistory", "Amount initial== ${uniqueFood[j].totalPrice}")
                    Log.w("FoodBevergeHistory", "Quantity after== $TOTALQUAN")
                    Log.w("FoodBevergeHistory", "Amount after== $TOTALAMT")
                    uniqueFood[j].quantity = TOTALQUAN.toString()
                    uniqueFood[j].totalPrice = DECIFORMAT.format(TOTALAMT)
                }
                // The merged rows replace the list, so positions now follow first-insertion order
                // of each key.
                arrFbDtlsNew = ArrayList(uniqueFood)
            }
            // Builds the cart panel row for the same item, with amount, id, quantity, type and
            // image taken from the item.
            var categoryModel = FoodDtls()
            if (concessionItems.footItemCount > 0) {
                categoryModel.foodAmount = concessionItems.itemTotal
                categoryModel.foodId = concessionItems.id
                categoryModel.foodQuan = concessionItems.footItemCount
                categoryModel.foodType = concessionItems.foodtype
                categoryModel.foodUrl = concessionItems.itemImageUrl
                var foodModifier = ""
                var foodName = concessionItems.description
                // Unit price starts as the item's price and is replaced by a checked flavour's
                // combined price.
                categoryModel.itemPrice = concessionItems.itemPrice
                for (j in concessionItems.alternateItems.indices) {
                    if (concessionItems.alternateItems[j].checkFlag) {
                        categoryModel.itemPrice =
                            concessionItems.alternateItems[j].itemPrice.toDouble()
                        // foodModifier starts with the flavour name and gains " + modifier" for
                        // each tick; foodModifierId keeps the id of the last ticked modifier.
                        foodModifier = concessionItems.alternateItems[j].description
                        for (k in concessionItems.alternateItems[j].modifierGroups.indices) {
                            for (l in concessionItems.alternateItems[j].modifierGroups[k].modifiers.indices) {
                                if (concessionItems.alternateItems[j].modifierGroups[k].modifiers[l].checkFlag) {
                                    foodModifier += " + ${concessionItems.alternateItems[j].modifierGroups[k].modifiers[l].description}"
                                    categoryModel.foodModifierId = concessionItems.alternateItems[j].modifierGroups[k].modifiers[l].id
                                }
                            }
                        }
                    }
                }

                // Ticked combo options are appended the same way, so different combo picks give
                // different foodModifiers and stay separate cart rows.
                if (concessionItems.comboItems != null) {
                    for (k in concessionItems.comboItems.indices) {
                        for (l in concessionItems.comboItems[k].item.indices) {
                            if (concessionItems.comboItems[k].item[l].checkFlag) {
                                foodModifier += " + ${concessionItems.comboItems[k].item[l].description}"
                            }
                        }
                    }
                }
                // An individual item's ticked modifiers are added too, so differently modified
                // picks stay apart, as their lock rows do.
                for (k in concessionItems.modifierGroups.indices) {
                    for (l in concessionItems.modifierGroups[k].modifiers.indices) {
                        if (concessionItems.modifierGroups[k].modifiers[l].checkFlag) {
                            foodModifier += " + ${concessionItems.modifierGroups[k].modifiers[l].description}"
                        }
                    }
                }

                // A plain item with no flavour, combo pick or modifier is shown under its tab name
                // with the item description as the detail. Example: "Water" in tab "Drinks" gives
                // foodName "Drinks" and foodModifiers "Water".
                if (foodModifier.isEmpty()) {
                    categoryModel.foodName = tab.name
                    categoryModel.foodModifiers = foodName
                } else {
                    categoryModel.foodName = foodName
                    categoryModel.foodModifiers = foodModifier
                }

                arrFoodDtls.add(categoryModel)
            }
        }

        // The cart total is rebuilt from scratch on each call, from the merged rows below.
        TOTALFOODAMT = 0.0
        if (arrFoodDtls.size > 0) {
            // Rows are merged by the foodName and foodModifiers pair; each merged amount is summed
            // quantity times the first row's unit price and adds to TOTALFOODAMT. Example: rows of
            // 1 and 2 at 2.0 give quantity 3, amount 6.0.
            val seen = java.util.HashSet<Pair<String, String>>()
            val uniqueFood = arrFoodDtls.filter { seen.add(Pair(it.foodName, it.foodModifiers)) }
            for (j in uniqueFood.indices) {
                var TOTALQUAN = 0
                var TOTALAMT = 0.0
                for (k in arrFoodDtls.indices) {
                    if ((arrFoodDtls[k].foodName == uniqueFood[j].foodName) && (uniqueFood[j].foodModifiers != null) &&
                        (arrFoodDtls[k].foodModifiers == uniqueFood[j].foodModifiers)
                    ) {
                        TOTALQUAN += arrFoodDtls[k].foodQuan
                        TOTALAMT = TOTALQUAN * uniqueFood[j].itemPrice
                    }
                }
                Log.w("FoodBevergHistory final", "Quantity initial == ${uniqueFood[j].foodQuan}")
                Log.w("FoodBevergHistory final", "Amount initial== ${uniqueFood[j].foodAmount}")
                Log.w("FoodBevergHistory final", "Quantity after== $TOTALQUAN")
                Log.w("FoodBevergHistory final", "Amount after== $TOTALAMT")
                uniqueFood[j].foodQuan = TOTALQUAN
                uniqueFood[j].foodAmount = TOTALAMT
                TOTALFOODAMT += uniqueFood[j].foodAmount
            }
            // The merged cart rows replace the list, in first-insertion order of each pair.
            arrFoodDtls = ArrayList(uniqueFood)
        }
        Log.w("Total", "$TOTALFOODAMT")
        tvTotalAmt.text = "KWD ${DECIFORMAT.format(TOTALFOODAMT)}"
        println("foodlock details--" + arrFoodDtls.size)
    }

    /**
     * food details for updating quantity,amount and displayed in a recyclerview
     * @param isAdd : true to add one unit, false to remove one
     * @param pos : item position
     */
    private fun updateSelectedItem(isAdd: Boolean, pos: Int) {
        // The cart total moves by one unit price per click; the row's quantity in the lock list is
        // moved by one to match, and its total follows.
        if (isAdd) {
            TOTALFOODAMT += arrFoodDtls[pos].itemPrice
        } else {
            TOTALFOODAMT -= arrFoodDtls[pos].itemPrice
        }
        if (isAdd) {
            arrFbDtlsNew[pos].quantity = (arrFbDtlsNew[pos].quantity.toInt() + 1).toString()
        } else {
            arrFbDtlsNew[pos].quantity = (arrFbDtlsNew[pos].quantity.toInt() - 1).toString()
        }
        // The lock row's total is its new quantity times its unit price string. Example: "2" to
        // "3" at "1.5" gives 4.5, formatted by DECIFORMAT.
        arrFbDtlsNew[pos].totalPrice = DECIFORMAT.format(arrFbDtlsNew[pos].quantity.toInt() * arrFbDtlsNew[pos].itemPrice.toDouble())
        Log.w("Total", "$TOTALFOODAMT")
        // The total is clamped at zero before display.
        if (TOTALFOODAMT < 0) {
            TOTALFOODAMT = 0.0
        }
        tvTotalAmt.text = "KWD ${DECIFORMAT.format(TOTALFOODAMT)}"
        Log.w("foodlock details", arrFbDtlsNew.toString())
    }

    /**
     * weeded out the array list based on the position
     * @param pos : item position
     */
    private fun removeSelectedItem(pos: Int) {
        // Removes the cart row's full amount, quantity times unit price, from the total, then
        // drops the row at the same position from both lists.
        TOTALFOODAMT -= arrFoodDtls[pos].foodQuan * arrFoodDtls[pos].itemPrice
        arrFbDtlsNew.removeAt(pos)
        arrFoodDtls.removeAt(pos)
        Log.w("Total", "$TOTALFOODAMT")
        if (TOTALFOODAMT < 0) {
            TOTALFOODAMT = 0.0
        }
        tvTotalAmt.text = "KWD ${DECIFORMAT.format(TOTALFOODAMT)}"
        Log.w("foodlock details", arrFbDtlsNew.toString())
    }

    /**
     * Method overridden  to respond to a click event.
     */
    override fun onClick(v: View?) {
        // Routes clicks from the cart, search, skip and proceed views registered in onCreate; v is
        // asserted non-null.
        when (v!!.id) {
            R.id.tvCart -> {
                // The arrow is set to down first; foodDetailsPopup then sets the arrow again based
                // on whether the panel opens or closes.
                tvCart.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_down
                    ), null
                )
                foodDetailsPopup()

            }
            R.id.ivSearch -> {
                // Only reveals the SearchView; results appear through onQueryTextChange.
                search.visibility = View.VISIBLE
            }

            // Skip logs an analytics event, where any failure is ignored, then stops the timer and
            // opens BookingReview with the BOOKREV extra taken from this activity's intent, so the
            // intent must carry extras.
            R.id.tvSkip -> {
                try {
                    //FBCLICK "Skip button"
                    val bundle = Bundle()
                    bundle.putString("MOVIE_NAME", tinyDB.getString(App_constants.MOVIE_NAME))
                    bundle.putString("USER_NAME", LocalStorage.getUsrName(applicationContext))
                    bundle.putString("CINEMA_NAME", tinyDB.getString(App_constants.SHOW_CINEMADISP))
                    bundle.putString(
                        "SHOW_DATE",
                        tinyDB.getString(SEAT_DATEPASS) + " " + tinyDB.getString(SHOWTIME)
                    )

                    FirebaseEvent.hitEvent(applicationContext, "SKIP_FOOD_SELECTION", bundle)
                } catch (e: Exception) {
                }

                timer.cancel()
                startActivity(
                    Intent(this@FoodBeverage, BookingReview::class.java)
                        .putExtra("BOOKREV", intent.extras!!.getSerializable("BOOKREV"))
                )
                finish()
            }

            R.id.tvProceed -> {
                // The cart panel is hidden first; an empty lock list shows the skip prompt instead
                // of the pickup dialog.
                orderdetailspopup.visibility = View.GONE
                if (arrFbDtlsNew.isNotEmpty()) {
                    var finalValue = ""
                    // Builds pipe-separated entries of description#quantity#total; foodNames keeps
                    // just the descriptions for the analytics event.
                    for (i in arrFbDtlsNew.indices) {
                        if (finalValue == "") {
                            foodNames = arrFbDtlsNew[i].parentDescription
                            finalValue =
                                arrFbDtlsNew[i].parentDescription + "#${arrFbDtlsNew[i].quantity}" + "#${arrFbDtlsNew[i].totalPrice}"
                        } else {
                            foodNames += "|" + arrFbDtlsNew[i].parentDescription
                            finalValue += "|" + arrFbDtlsNew[i].parentDescription + "#${arrFbDtlsNew[i].quantity}" + "#${arrFbDtlsNew[i].totalPrice}"
                        }
                    }

                    // The pickup dialog, and therefore the lock call, is offered only when a
                    // network is available; otherwise the click does nothing further.
                    if (Utility.isNetworkStatusAvialable(this@FoodBeverage, "other")) {
                        pickupTimePopUp(timeSlot, object : CallBack {
                            override fun returnToMethod(position: Int) {
                                // With slots, the chosen slot's displayValue and displayText
                                // become the order mode type and description; with none, the
                                // callback position is -1 and both are sent as empty strings.
                                if (timeSlot.isNotEmpty()) {
                                    fbLockApi(arrFbDtlsNew,timeSlot.get(position).displayValue,timeSlot.get(position).displayText)
                                }else{
                                    fbLockApi(arrFbDtlsNew,"","")
                                }

                                Log.w("foodlock details", arrFbDtlsNew.toString())
                            }
                        })
                    }
                } else {
                    foodBeveragesPopup()
                }
            }
        }
    }

    /**
     * Shows the pickup time slot dialog and reports the chosen slot position to the callback
     * @param timeSlot: Java bean for the list
     * @param callBack: interface for the method
     */
    private fun pickupTimePopUp(timeSlot: ArrayList<TimeSlotObject>, callBack: CallBack) {
        // Full-screen translucent dialog that cannot be dismissed by back press or outside taps;
        // only its buttons close it.
        val dialog = Dialog(this@FoodBeverage, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.fnb_time_slot_popup)
        val window =
            dialog.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        val ivClose = dialog.findViewById<ImageView>(R.id.iv_close_exp_info)
        val tvDesp = dialog.findViewById<TextView>(R.id.tv_desp)
        val rlsTxt = dialog.findViewById<BulletTextView>(R.id.rls_txt)
        val btProcced = dialog.findViewById<Button>(R.id.btn_procced)
        val btCancel = dialog.findViewById<Button>(R.id.btn_cancel)
        val flowLayout = dialog.findViewById<FlowLayout>(R.id.flowlayout)
        val rclPickup = dialog.findViewById<RecyclerView>(R.id.rclPickup)
        // -1 means no slot chosen yet; the proceed button checks it when slots exist.
        var selectedPosition = -1
        var selectedText = ""
        // Each "|"-separated rule becomes a bullet line joined by newlines. Example: "A|B" shows
        // two bullet lines; an empty rules text splits into one empty part and shows a single bare
        // bullet.
        val listItems = rules_txt.split("|")
        for (item in listItems) {
            if (rlsTxt.text.isEmpty()) {
                rlsTxt.text = "\u25CF   $item"
            } else {
                rlsTxt.text = rlsTxt.text.toString() + "\n" + "\u25CF   $item"
            }
        }
        if (timeSlot.isNotEmpty()) {
            tvDesp.text = resources.getString(R.string.pickup_subTitle_slot)
            // isOddItem drives the span lookup below. Example: with five slots, positions 0 to 3
            // fill two rows and position 4 spans both columns.
            val isOddItem = timeSlot.size % 2 == 1
            rclPickup.layoutManager = GridLayoutManager(this@FoodBeverage, 2)
            val fLayPickupAdapter = FoodPickupAdapter(this@FoodBeverage, timeSlot)
            val onSpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // with an odd slot count the last slot fills the whole row
                    return if (isOddItem && position == timeSlot.size - 1) 2 else 1
                }
            }
            (rclPickup.layoutManager as? GridLayoutManager)?.spanSizeLookup = onSpanSizeLookup
            rclPickup.adapter = fLayPickupAdapter
            // A slot tap clears every slot's flag, marks the tapped one, and remembers its
            // position and display text for the proceed button.
            rclPickup.addOnItemTouchListener(
                RecyclerItemClickListener(this@FoodBeverage) { view, position ->
                    timeSlot.forEach {
                        it.checkFlag = false
                    }
                    selectedPosition = position
                    timeSlot.get(selectedPosition).checkFlag = true
                    selectedText = timeSlot.get(position).displayText
                    fLayPickupAdapter.notifyDataSetChanged()
                }
            )
        } else {
            val ss1 = SpannableString(resources.getString(R.string.pickup_subTitle_noslot))
            val sb = SpannableStringBuilder()
            val typeface = Typeface.createFromAsset(resources.assets, "tahoma_bold.ttf")
            // Characters from index 18 up to 38 of the no-slot text use the bold asset typeface;
            // the string must be at least 38 characters long or setSpan throws.
            ss1.setSpan(CustomTypefaceSpan("", typeface), 18, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.append(ss1)
            tvDesp.setText(sb, TextView.BufferType.SPANNABLE)
        }
        // With slots, proceeding needs a choice, logs it and reports its position; without slots
        // it reports -1. In both cases the callback runs before the dialog is dismissed.
        btProcced.setOnClickListener {
            if (timeSlot.isNotEmpty()) {
                if (selectedPosition == -1) {
                    Utility.alerts(
                        this@FoodBeverage, resources.getString(R.string.pickup_subTitle_slot),
                        "2"
                    )
                } else {
                    //FBCLICK
                    val bundle = Bundle()
                    bundle.putString("PICKUP_TIME", selectedText)
                    FirebaseEvent.hitEvent(applicationContext, "PICKUP_TIME_SELECT", bundle)

                    callBack.returnToMethod(selectedPosition)
                    dialog.dismiss()
                }
            } else {
                callBack.returnToMethod(selectedPosition)
                dialog.dismiss()
            }
        }
        // Closing or cancelling only dismisses the dialog; the callback is not called, so no lock
        // request is sent.
        ivClose.setOnClickListener { dialog.dismiss() }
        btCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Receives the chosen pickup slot position, or -1 when there are no slots.
     */
    interface CallBack {
        fun returnToMethod(position: Int)
    }

    /**
     * Converts a density-independent value to pixels using this activity's display metrics.
     */
    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            this.resources.displayMetrics
        )
    }

    /**
     * Toggles the order details panel and its arrow, then fills the panel from the current cart
     * rows.
     */
    private fun foodDetailsPopup() {
        if (orderdetailspopup.visibility == View.GONE) {
            orderdetailspopup.visibility = View.VISIBLE
            tvCart.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_down
                ), null
            )
        } else {
            orderdetailspopup.visibility = View.GONE
            tvCart.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_up_arrow
                ), null
            )
        }
        val rclFoodItem = findViewById<RecyclerView>(R.id.rclFoodItem)
        val ivClose = findViewById<ImageView>(R.id.ivCloseDetails)
        // The close icon hides the panel and sets the up arrow, matching the closed state of the
        // toggle.
        ivClose.setOnClickListener {
            tvCart.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_up_arrow
                ), null
            )
            orderdetailspopup.visibility = View.GONE
        }
        // A new adapter over arrFoodDtls is created on every toggle, with this activity as its
        // item click listener, so onItemClick receives the row's plus, minus and remove taps.
        if (arrFoodDtls.size > 0) {

            noItem.visibility = View.GONE
            rclFoodItem.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            rclFoodItem.setHasFixedSize(true)
            foodItemDetails = FoodItemDetails(this, arrFoodDtls, this)
            rclFoodItem.adapter = foodItemDetails
            Log.w("food", "" + arrFoodDtls.size)
        } else {
            findViewById<TextView>(R.id.tvItem).text =
                getString(R.string.orderdetails)
            noItem.visibility = View.VISIBLE
        }

    }

    /**
     * Handles the plus, minus and remove clicks of the order details list
     * @param view : Object of View class
     * @param position : Object of position
     */
    override fun onItemClick(view: View?, position: Int) {
        // Handles the cart row buttons. Each branch keeps the row, the matching menu item models
        // (found by id across all tabs) and the lock row in step, then redraws.
        hideKeyboard()
        if (view!!.id == R.id.tvDtlsPlus) {
            // Plus stops at 20 with an alert; otherwise the amount becomes quantity times unit
            // price. Example: 2 to 3 at 1.5 gives 4.5, also written into each menu item with the
            // same id.
            if (arrFoodDtls[position].foodQuan < 20) {
                arrFoodDtls[position].foodQuan += 1
                arrFoodDtls[position].foodAmount =
                    arrFoodDtls[position].foodQuan * arrFoodDtls[position].itemPrice
                for (j in conessionTabArr.indices) {
                    for (k in conessionTabArr[j].concessionItems.indices) {
                        if (arrFoodDtls[position].foodId == conessionTabArr[j].concessionItems[k].id) {
                            conessionTabArr[j].concessionItems[k].footItemCount =
                                arrFoodDtls[position].foodQuan
                            conessionTabArr[j].concessionItems[k].itemTotal =
                                arrFoodDtls[position].foodAmount
                        }
                    }
                }
                updateSelectedItem(true, position)
                foodItemDetails.notifyDataSetChanged()
                foodTableAdapter()
                hideKeyboard()
            } else {
                Utility.alerts(
                    this@FoodBeverage,
                    getString(R.string.label_cannot_add_more_items), "2"
                )
            }
        } else if (view.id == R.id.tvDtlsMinus) {
            // Minus acts only above 1, so a row cannot reach zero here; removal goes through
            // tvRemove.
            if (arrFoodDtls[position].foodQuan > 1) {
                arrFoodDtls[position].foodQuan -= 1

                arrFoodDtls[position].foodAmount =
                    arrFoodDtls[position].foodQuan * arrFoodDtls[position].itemPrice
                for (j in conessionTabArr.indices) {
                    for (k in conessionTabArr[j].concessionItems.indices) {
                        if (arrFoodDtls[position].foodId == conessionTabArr[j].concessionItems[k].id) {
                            conessionTabArr[j].concessionItems[k].footItemCount =
                                arrFoodDtls[position].foodQuan
                            conessionTabArr[j].concessionItems[k].itemTotal =
                                arrFoodDtls[position].foodAmount
                        }
                    }
                }

                updateSelectedItem(false, position)
                foodItemDetails.notifyDataSetChanged()
                foodTableAdapter()
            }
        } else if (view.id == R.id.tvRemove) {
            // Every menu item with the row's id gets count and total zeroed and its flavour and
            // modifier ticks cleared; combo option ticks are cleared only when the type is exactly
            // "COMBO" after upper-casing.
            for (j in conessionTabArr.indices) {
                for (k in conessionTabArr[j].concessionItems.indices) {
                    if (arrFoodDtls[position].foodId == conessionTabArr[j].concessionItems[k].id) {
                        conessionTabArr[j].concessionItems[k].footItemCount = 0
                        conessionTabArr[j].concessionItems[k].itemTotal = 0.0
                        for (l in conessionTabArr[j].concessionItems[k].alternateItems.indices) {
                            conessionTabArr[j].concessionItems[k].alternateItems[l].checkFlag = false
                            for (m in conessionTabArr[j].concessionItems[k].alternateItems[l].modifierGroups.indices) {
                                for (n in conessionTabArr[j].concessionItems[k].alternateItems[l].modifierGroups[m].modifiers.indices) {
                                    conessionTabArr[j].concessionItems[k].alternateItems[l].modifierGroups[m].modifiers[n].checkFlag =
                                        false
                                }
                            }
                        }
                        if (conessionTabArr[j].concessionItems[k].foodtype.toUpperCase() == "COMBO") {
                            for (l in conessionTabArr[j].concessionItems[k].comboItems.indices) {
                                for (m in conessionTabArr[j].concessionItems[k].comboItems[l].item.indices) {
                                    conessionTabArr[j].concessionItems[k].comboItems[l].item[m].checkFlag =
                                        false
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
                // When the last row is removed, the panel closes and the arrow points up again.
                if (arrFoodDtls.size == 0) {
                    tvCart.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_up_arrow
                        ), null
                    )
                    orderdetailspopup.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * On dialog close, restores the item's saved count and total, or clears its selections when none was saved.
     */
    private fun dialogItemClose(consessId: String) {
        // Finds the items with the given id. A saved count of zero clears their count, total and
        // all ticks; a non-zero count restores the saved count and total and leaves the ticks as
        // the dialog left them. The rows are then redrawn.
        for (j in conessionTabArr.indices) {
            for (k in conessionTabArr[j].concessionItems.indices) {
                if (consessId == conessionTabArr[j].concessionItems[k].id) {
                    if (ITEMFOODCOUNT == 0) {
                        conessionTabArr[j].concessionItems[k].footItemCount = 0
                        conessionTabArr[j].concessionItems[k].itemTotal = 0.0
                        for (l in conessionTabArr[j].concessionItems[k].alternateItems.indices) {
                            conessionTabArr[j].concessionItems[k].alternateItems[l].checkFlag =
                                false
                            for (m in conessionTabArr[j].concessionItems[k].alternateItems[l].modifierGroups.indices) {
                                for (n in conessionTabArr[j].concessionItems[k].alternateItems[l].modifierGroups[m].modifiers.indices) {
                                    conessionTabArr[j].concessionItems[k].alternateItems[l].modifierGroups[m].modifiers[n].checkFlag =
                                        false
                                }
                            }
                        }
                        if (conessionTabArr[j].concessionItems[k].foodtype.toUpperCase() == "COMBO") {
                            for (l in conessionTabArr[j].concessionItems[k].comboItems.indices) {
                                for (m in conessionTabArr[j].concessionItems[k].comboItems[l].item.indices) {
                                    conessionTabArr[j].concessionItems[k].comboItems[l].item[m].checkFlag =
                                        false
                                }
                            }
                        }
                    } else {
                        conessionTabArr[j].concessionItems[k].footItemCount = ITEMFOODCOUNT
                        conessionTabArr[j].concessionItems[k].itemTotal = ITEMFOODAMT
                    }
                }
            }
        }
        foodTableAdapter()
    }

    /**
     * Add a countdown  + timer condition
     */
    fun countDownTimer() {
        // Counts down from App_constants.EXTENDTIMER in one-second ticks and writes the remaining
        // time back into it, so the shared value follows this screen's timer.
        timer = object : CountDownTimer(App_constants.EXTENDTIMER, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                App_constants.EXTENDTIMER = millisUntilFinished
                // When ext_count is 1 the remaining time is formatted as mm:ss with
                // SimpleDateFormat; otherwise minutes and seconds are computed by hand.
                if (App_constants.ext_count == 1) {
                    tvTimer.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, ContextCompat.getDrawable(
                            this@FoodBeverage,
                            R.drawable.ic_timer
                        ), null
                    )
                    tvTimer.compoundDrawablePadding = 8
                    val timeFormat =
                        SimpleDateFormat("mm:ss", Locale.US)
                    val myDate = timeFormat.format(Date(millisUntilFinished))
                    tvTimer.text = " $myDate"
                    tvTimer.setTextColor(ContextCompat.getColor(this@FoodBeverage, R.color.black))
                } else {
                    tvTimer.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, ContextCompat.getDrawable(
                            this@FoodBeverage,
                            R.drawable.ic_timer
                        ), null
                    )
                    tvTimer.compoundDrawablePadding = 8
                    tvTimer.setTextColor(ContextCompat.getColor(this@FoodBeverage, R.color.black))
                    val f: DecimalFormat = DecimalFormat("00")
                    // Example: 125000 ms gives min 2 and sec 5, shown as " 02:05"; minutes are
                    // taken modulo 60.
                    var min = millisUntilFinished / 60000 % 60
                    var sec = millisUntilFinished / 1000 % 60
                    tvTimer.text = " ${f.format(min)}:${f.format(sec)}"
                }
            }

            // On expiry a dialog shows the payerror text; only its OK choice cancels the timer and
            // opens the back-press cancel confirmation.
            override fun onFinish() {
                dialog = PCOkCancelDialog(this@FoodBeverage, "", getString(R.string.payerror))
                dialog!!.setOnAlertButtondialog { ok ->
                    dialog!!.dismiss()
                    if (ok) {
                        this.cancel()
                        onBackPressed()
                    }
                }
                dialog!!.show()
            }
        }.start()
    }

    /**
     * setOnBackPressed,A cancel order confirmation alert shows
     */
    override fun onBackPressed() {
        // Back press never finishes the activity directly; it shows a yes or no dialog, and yes
        // cancels the order through the network call.
        try {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window: Window? = dialog.window
            dialog.setContentView(R.layout.dialog_yes_no)
            window!!.setGravity(Gravity.CENTER)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.setCancelable(false)
            val tvclose = dialog.findViewById<TextView>(R.id.tvclose)
            val textView = dialog.findViewById<TextView>(R.id.tvDialog)
            textView.text = resources.getString(R.string.canceltrans)
            val btok = dialog.findViewById<Button>(R.id.btok)
            val btno = dialog.findViewById<Button>(R.id.btno)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()

            tvclose.setOnClickListener {
                dialog.cancel()
            }

            btno.setOnClickListener {
                dialog.cancel()
            }

            // Confirming stops the timer and resets the shared timer value and ext_count; the
            // cancel request runs only with a network, otherwise the dialog closes and the screen
            // stays open.
            btok.setOnClickListener {
                timer.cancel()
                dialog.cancel()
                App_constants.EXTENDTIMER = 420000
                App_constants.ext_count = 0
                if (Utility.isNetworkStatusAvialable(this@FoodBeverage, "other"))
                    webservice_cancelorder()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks whether to skip food selection when nothing was added; skipping opens the booking review
     */
    private fun foodBeveragesPopup() {
        // Shown when Proceed is pressed with an empty cart; the buttons are relabelled skip and
        // cancel.
        try {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window: Window? = dialog.window
            dialog.setContentView(R.layout.dialog_yes_no)
            window!!.setGravity(Gravity.CENTER)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.setCancelable(false)
            val tvclose = dialog.findViewById<TextView>(R.id.tvclose)
            val textView = dialog.findViewById<TextView>(R.id.tvDialog)
            textView.text = resources.getString(R.string.pleaseaddfood)
            val btok = dialog.findViewById<Button>(R.id.btok)
            val btno = dialog.findViewById<Button>(R.id.btno)
            btok.text = resources.getString(R.string.skip)
            btno.text = resources.getString(R.string.cancel)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()

            tvclose.setOnClickListener {
                dialog.cancel()
            }

            btno.setOnClickListener {
                dialog.cancel()
            }

            // Skipping stops the timer and opens BookingReview with this activity's BOOKREV extra,
            // as the tvSkip click does.
            btok.setOnClickListener {
                timer.cancel()
                dialog.cancel()
                startActivity(
                    Intent(this@FoodBeverage, BookingReview::class.java)
                        .putExtra("BOOKREV", intent.extras!!.getSerializable("BOOKREV"))
                )
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels the current order through getCancelOrder and closes the screen
     */

    private fun webservice_cancelorder() {
        // Sends the saved user id and booking id, with a progress dialog shown until the reply. A
        // successful HTTP response or a network failure finishes the activity; an unsuccessful
        // response leaves it open.
        Utility.showDialog(this, "")
        BelrodexApplication.getsCineService().getCancelOrder(
            CancelOrder_req(
                LocalStorage.getSavedUserId(this@FoodBeverage),
                tinyDB.getString(BOOKING_ID)
            )
        ).enqueue(object : Callback<Status> {
            override fun onResponse(
                call: Call<Status>,
                response: Response<Status>,
            ) {
                Utility.dismissDialog()
                if (response.isSuccessful) {
                    finish()
                }
            }

            override fun onFailure(call: Call<Status>, t: Throwable) {
                Utility.dismissDialog()
                finish()
            }
        })
    }

    /**
     * Sets up the search results list; tapping a result opens that item's dialog
     */
    private fun searchmethod() {
        // Attaches the query listener and the results list click. A tap opens foodPopup for every
        // menu item across all tabs whose id equals the tapped result's id.
        try {
            rclSearch.layoutManager =
                LinearLayoutManager(this@FoodBeverage, LinearLayoutManager.VERTICAL, false)
            rclSearch.setHasFixedSize(true)
            search.setOnQueryTextListener(this)
            rclSearch.addOnItemTouchListener(RecyclerItemClickListener(this,
                RecyclerItemClickListener.OnItemClickListener { view, position ->
                    Log.w("arra size", "" + arrSearch.size.toString() + "==" + arrSearch[position].id)
                    for (j in conessionTabArr.indices) {
                        for (k in conessionTabArr[j].concessionItems.indices) {
                            if (arrSearch[position].id == conessionTabArr[j].concessionItems[k].id) {
                                Log.w("sele", arrSearch.get(position).description + arrSearch.get(position).id + "==actual=" + conessionTabArr[j].concessionItems[k].description)
                                foodPopup(conessionTabArr[j], conessionTabArr[j].concessionItems[k])
                            }
                        }
                    }
                }))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // Returning false leaves submit handling to the SearchView.
        return false
    }

    /**
     * Filters the concession items by the search text
     * @param newText : the search text
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        // A new adapter over arrSearch is set on each change. Non-empty text hides the menu, logs
        // a search event and refills the results with items whose description contains the text,
        // ignoring case. Example: "pop" matches "Popcorn Large". Empty text restores the menu.
        try {
            var searchAdapter = FoodSearchAdapter(this@FoodBeverage, arrSearch)
            rclSearch.adapter = searchAdapter
            if (!TextUtils.isEmpty(newText)) {
                rclSearch.visibility = View.VISIBLE
                nestedscroll.visibility = View.GONE
                arrSearch.clear()
                //FBCLICK
                val bundle = Bundle()
                bundle.putString("SEARCH_TEXT", newText)
                bundle.putString("USER_NAME", LocalStorage.getUsrName(applicationContext))
                FirebaseEvent.hitEvent(applicationContext, "SEARCH_FOOD", bundle)
                for (j in 0 until conessionTabArr.size) {
                    for (k in 0 until conessionTabArr[j].concessionItems.size) {
                        if (conessionTabArr[j].concessionItems[k].description.toLowerCase().contains(
                                newText!!.toLowerCase()
                            )
                        ) {
                            val serch = SearchModel()
                            serch.description = conessionTabArr[j].concessionItems[k].description
                            serch.imageUrl = conessionTabArr[j].concessionItems[k].itemImageUrl
                            serch.id = conessionTabArr[j].concessionItems[k].id
                            arrSearch.add(serch)
                        }
                    }
                }
                Log.w("arra size", "" + arrSearch.size)
                if (arrSearch != null) {
                    searchAdapter.notifyDataSetChanged()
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
     * Allow the activity to hide the keyboard
     */
    fun hideKeyboard() {
        // Calls toggleSoftInput on the input method manager with SHOW_IMPLICIT; any exception is
        // only printed.
        try {
            val imm: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Add observer method for webservice call
     */
    private fun fbLockApi(arrFbDtls: ArrayList<FbDetailsModel>, orderModeType: String, orderModeDesc: String) {
        // Uses the same activity-scoped FbVM as the fetch, sending the user, booking, session,
        // language, cinema, mStrings value, chosen pickup mode and the merged lock rows.
        val vm = ViewModelProviders.of(this).get(FbVM::class.java)
        vm.blockFB(
            this@FoodBeverage,
            FbBlockReq(
                LocalStorage.getSavedUserId(this@FoodBeverage),
                tinyDB.getString(BOOKING_ID),
                tinyDB.getString(BOOK_SESSION),"",
                LocalStorage.getPassingLang(this@FoodBeverage),
                tinyDB.getString(CINEMA_ID), "TICKET",
                mStrings,orderModeType,orderModeDesc,
                arrFbDtls,tinyDB.getString(SHOW_SESSION)
            )
        )
        vm.getApiErrorData().observe(this, errorObs)
        // The block result arrives through fbBlockRespObs; API errors go to the same toast
        // observer as the fetch.
        vm.getFbBlockData().observe(this, fbBlockRespObs)
    }

    /**
     * observer for the food block response; opens the booking review on success
     */
    var fbBlockRespObs: Observer<SeatBlockResp> = Observer { it ->
        try {
            // Only a status id of "1", compared ignoring case, continues. The timer stops, and the
            // food amount, stripped to digits, dots and backslashes, is parsed for the analytics
            // event. Example: "KWD 3.500" becomes 3.5. Then BookingReview opens with this response
            // as BOOKREV. Parsing errors are caught and only printed.
            if (it != null) {
                if (it.status.id.equals("1", true)) {
                    timer.cancel()
                    //FBCLICK
                    val bundle = Bundle()
                    bundle.putString("FOODS", foodNames.toString())
                    bundle.putString("currency", "KWD")
                    bundle.putDouble("value", it.foodAmount.replace("""[^\\.0123456789]""".toRegex(), "").toDouble())
                    bundle.putDouble("price", it.foodAmount.replace("""[^\\.0123456789]""".toRegex(), "").toDouble())
                    FirebaseEvent.hitEvent(applicationContext, "ADD_FOOD", bundle)

                    startActivity(
                        Intent(this@FoodBeverage, BookingReview::class.java)
                            .putExtra("BOOKREV", it)
                    )
                    finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
