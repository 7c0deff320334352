package com.belrodex.foodbeverage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belrodex.R

import java.util.ArrayList

/**
 * Adapter for pickup time slots; the slot whose checkFlag is set is shown highlighted.
 */
class FoodPickupAdapter() :
    RecyclerView.Adapter<FoodPickupAdapter.ViewHolder>() {
    lateinit var foodConList: ArrayList<TimeSlotObject>
    lateinit var context: Context

    /**
     * Only this constructor sets foodConList and context; context is needed at bind time to
     * resolve colours.
     */
    constructor(mcontext: Context, foodConList: ArrayList<TimeSlotObject>) : this() {
        this.context = mcontext
        this.foodConList = foodConList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //Inflate the row layout for a new holder
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.food_pickup, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        //return total number of item in list
        return foodConList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //Bind data to view and let handle user action
        //Similar to getView of BaseAdapter
        //Holder get reference of view
        val `object` = foodConList[position]
        holder.tvPickupTime!!.text = `object`.displayText

        //Selected slot is highlighted
        if(`object`.checkFlag)
        {
            holder.tvPickupTime!!.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.tvPickupTime!!.setBackgroundResource(R.drawable.btn_red_trans)
        }else{
            holder.tvPickupTime!!.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.tvPickupTime!!.setBackgroundResource(R.drawable.btn_trans)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var tvPickupTime = view.findViewById(R.id.tvPickupTime) as TextView?
    }

}
