/*
 * Shows a list of FoodDtls rows in a RecyclerView, each with name, an amount prefixed "KWD ",
 * modifiers, quantity and an image loaded by Picasso. The list, context and listener are lateinit
 * and set only by the secondary constructor, so building the adapter with the empty constructor
 * makes the first bind throw. Plus, minus and remove taps all go to one shared listener with the
 * tapped view and row position, and the caller tells the actions apart by which view it receives.
 */
package com.belrodex.foodbeverage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrodex.R
import com.belrodex.utils.common.App_constants
import com.belrodex.utils.common.RecyclerTouchListener
import com.squareup.picasso.Picasso

import java.util.ArrayList

class FoodItemDetails() :
    RecyclerView.Adapter<FoodItemDetails.MyHolder>() {
    //All the variable declaration are done here
    lateinit var foodConList: ArrayList<FoodDtls>
    lateinit var context: Context
    lateinit var onItemclik: AdapterView.OnItemClickListener
    lateinit var listener: RecyclerTouchListener.OnItemClickListener

    /**
     * Use this constructor: it is the only place the lateinit fields are filled, and the list is
     * kept by reference rather than copied.
     */
    constructor(
        mcontext: Context, foodConList: ArrayList<FoodDtls>,
        listener: RecyclerTouchListener.OnItemClickListener
    ) : this() {
        this.context = mcontext
        this.foodConList = foodConList
        this.listener = listener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FoodItemDetails.MyHolder {
        //Inflate the row layout for a new holder
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.food_dtls_adapter, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        //return total number of item in list
        return foodConList.size
    }

    /**
     * Runs for each visible row and again whenever a recycled holder is reused, so every view and
     * click listener is reset here.
     */
    override fun onBindViewHolder(holder: FoodItemDetails.MyHolder, position: Int) {
        //Bind data to view and let handle user action
        //Similar to getView of BaseAdapter
        //Holder get reference of view
        val dtls = foodConList[position]
        holder.tvName.text = dtls.foodName
        // The amount goes through the shared App_constants.DECIFORMAT formatter before the
        // currency prefix is added.
        holder.tvAmt.text = "KWD " + App_constants.DECIFORMAT.format(dtls.foodAmount)
        holder.tvSubName.text = dtls.foodModifiers

        // Converted to a String because TextView.setText with an Int would treat the number as a
        // resource id.
        holder.tvQuan.text = dtls.foodQuan.toString()
        // Picasso loads the image asynchronously into the row's ImageView, using the adapter's
        // stored context.
        Picasso.with(context)
            .load(dtls.foodUrl)
            .into(holder.ivFoodImage)
        holder.tvDtlsPlus.setOnClickListener(View.OnClickListener {
            // The position captured at bind time is passed, so it is the row's index when it was
            // last bound.
            listener.onItemClick(holder.tvDtlsPlus, position)
        })
        holder.tvDtlsMinus.setOnClickListener(View.OnClickListener {
            listener.onItemClick(holder.tvDtlsMinus, position)
        })
        holder.tvRemove.setOnClickListener(View.OnClickListener {
            listener.onItemClick(holder.tvRemove, position)
        })
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter. Views are looked up once per
     * holder instead of on every bind.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvName = itemView.findViewById(R.id.tvFoodName) as TextView
        internal var tvAmt = itemView.findViewById(R.id.tvFoodAmt) as TextView
        internal var tvSubName = itemView.findViewById(R.id.tvSubName) as TextView
        internal var tvQuan = itemView.findViewById(R.id.tvQuan) as TextView
        internal var ivFoodImage = itemView.findViewById(R.id.ivFoodImage) as ImageView
        var tvDtlsPlus = itemView.findViewById(R.id.tvDtlsPlus) as TextView
        var tvDtlsMinus = itemView.findViewById(R.id.tvDtlsMinus) as TextView
        var tvRemove = itemView.findViewById(R.id.tvRemove) as TextView
    }

}
