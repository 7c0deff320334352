package com.belrodex.foodbeverage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrodex.R
import com.squareup.picasso.Picasso

import java.util.ArrayList

/**
 * Adapter for search results, one row per SearchModel with a description and image.
 */
class FoodSearchAdapter() :
    RecyclerView.Adapter<FoodSearchAdapter.ViewHolder>() {
    lateinit var foodConList: ArrayList<SearchModel>
    lateinit var context: Context

    /**
     * Only this constructor sets foodConList and context; context is passed to Picasso at every
     * bind.
     */
    constructor(mcontext: Context, foodConList: ArrayList<SearchModel>) : this() {
        this.context = mcontext
        this.foodConList = foodConList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //Inflate the row layout for a new holder
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.search_adapter, parent, false)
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
        holder.tvConsFood!!.setText(`object`.description)

        // The image is loaded into the row's ImageView by Picasso on every bind, so recycled rows
        // get the current item's image.
        Picasso.with(context)
            .load(`object`.imageUrl)
            .into(holder.ivConsFood)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var ivConsFood = view.findViewById(R.id.ivConsFood) as ImageView?
        internal var tvConsFood = view.findViewById(R.id.tvFoodName) as TextView?
    }

}
