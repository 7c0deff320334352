/*
 * Forwards a recycler item click to FoodBeverageHistory.handleQuantityClick with the captured
 * item, its fixed position and the shared count, price and total boxes.
 */
package com.belrodex.mybooking

import android.view.View

import com.belrodex.foodbeverage.ConcessionItemsModel
import com.belrodex.utils.common.RecyclerItemClickListener

import kotlin.jvm.internal.Ref

class ConcessionQuantityClickListener(
    private val countRef: Ref.ObjectRef<*>,
    private val priceRef: Ref.ObjectRef<*>,
    private val item: ConcessionItemsModel,
    private val position: Int,
    private val totalRef: Ref.ObjectRef<*>
) : RecyclerItemClickListener.OnItemClickListener {
    override fun onItemClick(view: View, i: Int) {
        // Two positions reach the handler: the fixed one given at construction and the clicked
        // index i.
        FoodBeverageHistory.handleQuantityClick(countRef, priceRef, item, position, totalRef, view, i)
    }
}
