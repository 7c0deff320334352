/*
 * Shows ComboItems as tappable text labels, each styled by its checkFlag. Build it through the
 * secondary constructor so the list and context exist before RecyclerView binds rows. A tap
 * rewrites the flag of every item in the list and then refreshes all rows, so the new selection is
 * redrawn.
 */
package com.belrodex.foodbeverage

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belrodex.R

class FoodComboAdapter() : RecyclerView.Adapter<FoodComboAdapter.ViewHolder>() {
     lateinit var foodConList: ArrayList<ComboItems>
    lateinit var context: Context
    /**
     * Both fields are lateinit, so building the adapter with the empty constructor makes the first
     * bind or item count throw. The list is stored by reference, so the caller's items get the
     * flag changes.
     */
    constructor(mcontext: Context, foodConList: ArrayList<ComboItems>) : this() {
        this.context = mcontext
        this.foodConList = foodConList

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.food_consession_adapter, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = foodConList[position]

        holder.tvConsName!!.text = model.description
        // Both branches set the background and the text colour, because a recycled holder still
        // carries the previous row's styling.
        if (model.checkFlag) {
            holder.tvConsName!!.background =
                ContextCompat.getDrawable(context,  R.color.red)
            holder.tvConsName!!.setTextColor(ContextCompat.getColor(context, R.color.white))

        } else {
            holder.tvConsName!!.background =
                ContextCompat.getDrawable(context, R.drawable.btn_trans)
            holder.tvConsName!!.setTextColor(ContextCompat.getColor(context, R.color.black))

        }

        // Selecting an item clears the selection of every other item
        holder.tvConsName!!.setOnClickListener{
            // For example, with three items and a tap on position 1, the flags become false, true,
            // false.
            for (i in 0 until foodConList.size){
                if (i == position) {
                    foodConList[i].checkFlag = true;
                } else {
                    foodConList[i].checkFlag = false;
                }
                Log.w("cec",""+foodConList[i].checkFlag)
            }
            // This rebinds every row so each label's styling matches its new flag.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return foodConList.size
    }

    class ViewHolder( view: View) : RecyclerView.ViewHolder(view) {
         internal var tvConsName: TextView?

        init {
            tvConsName = view.findViewById(R.id.tvConFoodAdapterName);

        }

    }
}
