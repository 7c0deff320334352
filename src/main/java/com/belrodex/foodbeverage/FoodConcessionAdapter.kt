/*
 * Lists ConcessionItemsModel entries as rows with an image, a description and a price. Build it
 * through the secondary constructor so the list and context exist before rows bind. Each bind
 * loads the item's image URL with Picasso and writes either a formatted KWD price or a fallback
 * label.
 */
package com.belrodex.foodbeverage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrodex.R
import com.belrodex.utils.common.App_constants
import com.squareup.picasso.Picasso

class FoodConcessionAdapter() : RecyclerView.Adapter<FoodConcessionAdapter.ViewHolder>() {
    lateinit var foodConList: ArrayList<ConcessionItemsModel>
    lateinit var context: Context
    constructor(mcontext: Context, foodConList: ArrayList<ConcessionItemsModel>) : this() {
        this.context = mcontext
        this.foodConList = foodConList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.concessionadapter, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = foodConList[position]

        holder.tvConsFood!!.text = model.description


        Picasso.with(context)
            .load(model.itemImageUrl)
            .into(holder.ivConsFood)

        // A price of zero or below shows the price-on-selection label instead. A price of 1.5
        // shows "KWD " followed by DECIFORMAT's rendering of 1.5.
        if (model.itemPrice > 0.0) {
            holder.tvConsAmt!!.text =
                "KWD ${App_constants.DECIFORMAT.format(model.itemPrice)}"
        } else {
            holder.tvConsAmt!!.text = context.getString(R.string.label_price_on_selection)
        }

    }

    override fun getItemCount(): Int {
        return foodConList.size
    }

    /**
     * Each holder looks up its views once and reuses them across binds. That is why every bind
     * overwrites the text of both TextViews.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var ivConsFood: ImageView?
        internal var tvConsFood: TextView?
        internal var tvConsAmt: TextView?

        init {
            ivConsFood = view.findViewById(R.id.ivConsFood);
            tvConsFood = view.findViewById(R.id.tvConsFoodName);
            tvConsAmt = view.findViewById(R.id.tvConsAmt);
        }
    }
}
