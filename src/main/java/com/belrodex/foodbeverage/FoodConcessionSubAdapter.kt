/*
 * Shows AlternateItemsModel entries as labels styled by each item's checkFlag, using the same row
 * layout as the combo list. No click handler is set here. Flags change only through code outside
 * this class, and rows redraw only after the adapter is notified.
 */
package com.belrodex.foodbeverage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belrodex.R

class FoodConcessionSubAdapter() : RecyclerView.Adapter<FoodConcessionSubAdapter.ViewHolder>() {
      lateinit var foodConList: ArrayList<AlternateItemsModel>
    lateinit var context: Context
    lateinit var itemclickListenter: AdapterView.OnItemClickListener
    /**
     * The list is stored by reference, so later edits to it or its items show once the adapter is
     * notified.
     */
    constructor(mcontext: Context, foodConList: ArrayList<AlternateItemsModel>) : this() {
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
        // Checked items get a red background with white text, and the others get btn_trans with
        // black text. Both branches set both properties because recycled holders keep the old
        // styling.
        if (model.checkFlag) {
            holder.tvConsName!!.background =
                ContextCompat.getDrawable(context, R.color.red)
            holder.tvConsName!!.setTextColor(ContextCompat.getColor(context, R.color.white))

        } else {
            holder.tvConsName!!.background =
                ContextCompat.getDrawable(context, R.drawable.btn_trans)
            holder.tvConsName!!.setTextColor(ContextCompat.getColor(context, R.color.black))

        }
    }

    override fun getItemCount(): Int {
        return foodConList.size
    }

    /**
     * The holder finds the label once, and every bind reuses it.
     */
    class ViewHolder( view: View) : RecyclerView.ViewHolder(view) {
         internal var tvConsName: TextView?

        init {
            tvConsName = view.findViewById(R.id.tvConFoodAdapterName)

        }

    }
}
