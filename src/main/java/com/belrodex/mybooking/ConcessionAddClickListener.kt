/*
 * Turns a recycler item click into a call to FoodBeverageHistory.handleAddClick, handing over the
 * item, adapter and reference boxes captured at construction.
 */
package com.belrodex.mybooking

import android.view.View

import com.belrodex.foodbeverage.ConcessionItemsModel
import com.belrodex.foodbeverage.FoodConcessionSubAdapter
import com.belrodex.utils.common.RecyclerItemClickListener

import kotlin.jvm.internal.Ref

class ConcessionAddClickListener(
    private val selectedRef: Ref.ObjectRef<*>,
    private val item: ConcessionItemsModel,
    private val quantityRef: Ref.ObjectRef<*>,
    private val priceRef: Ref.ObjectRef<*>,
    private val totalRef: Ref.ObjectRef<*>,
    private val adapter: FoodConcessionSubAdapter
) : RecyclerItemClickListener.OnItemClickListener {
    override fun onItemClick(view: View, i: Int) {
        // The boxes go over whole rather than their elements, so any value the handler assigns
        // into one reaches every holder sharing it.
        FoodBeverageHistory.handleAddClick(selectedRef, item, quantityRef, priceRef, totalRef, adapter, view, i)
    }
}
