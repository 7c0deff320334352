/*
 * Shows ModifierItem rows, each with a description, a price prefixed "KWD " and a checkbox that
 * mirrors the item's checkFlag. The list and context are set only by the secondary constructor.
 * The adapter attaches no listeners, so the checkbox state comes only from checkFlag at bind time
 * and ticking the box writes nothing back to the list.
 */
package com.belrodex.foodbeverage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrodex.R

import java.util.ArrayList

class FoodModifierAdapter() :
    RecyclerView.Adapter<FoodModifierAdapter.ViewHolder>() {
    lateinit var foodConList: ArrayList<ModifierItem>
    lateinit var context: Context

    constructor(mcontext: Context, foodConList: ArrayList<ModifierItem>) : this() {
        this.context = mcontext
        this.foodConList = foodConList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //Inflate the row layout for a new holder
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.food_toppings, parent, false)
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
        val item = foodConList[position]
        holder.tvConsName!!.text = item.description
        // itemPrice is appended in its plain string form, without any number formatting.
        holder.tvModifier!!.text = "KWD "+ item.itemPrice
        // Both branches set the state because a recycled holder keeps the previous row's checked
        // value.
        if(item.checkFlag)
        {
            holder.checkBox!!.isChecked = true
        }else{
            holder.checkBox!!.isChecked = false
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The nullable casts accept a missing view id, but binding then throws at the !! calls.
         */
        internal var tvConsName = view.findViewById(R.id.tvConFoodAdapterName) as TextView?
        internal var tvModifier = view.findViewById(R.id.tvAddOnPrice) as TextView?
        internal var checkBox = view.findViewById(R.id.checkbox) as CheckBox?
    }

}
