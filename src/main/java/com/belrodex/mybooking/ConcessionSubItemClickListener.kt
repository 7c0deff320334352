/*
 * Forwards a recycler item click to FoodBeverageHistory.handleSubItemClick with the captured item,
 * table, adapter, history object and reference boxes for selection, quantity, price, subtotal,
 * total and discount.
 */
package com.belrodex.mybooking

import android.view.View
import android.widget.TableLayout

import com.belrodex.foodbeverage.ConcessionItemsModel
import com.belrodex.foodbeverage.FoodConcessionSubAdapter
import com.belrodex.utils.common.RecyclerItemClickListener

import kotlin.jvm.internal.Ref

class ConcessionSubItemClickListener(
    private val item: ConcessionItemsModel,
    private val selectedItemRef: Ref.ObjectRef<*>,
    private val quantityRef: Ref.ObjectRef<*>,
    private val priceRef: Ref.ObjectRef<*>,
    private val table: TableLayout,
    private val subtotalRef: Ref.ObjectRef<*>,
    private val adapter: FoodConcessionSubAdapter,
    private val history: FoodBeverageHistory,
    private val totalRef: Ref.ObjectRef<*>,
    private val discountRef: Ref.ObjectRef<*>
) : RecyclerItemClickListener.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        // The handler is called on the class rather than on history, so the history object travels
        // as an ordinary argument, with the clicked view and position appended last.
        FoodBeverageHistory.handleSubItemClick(
            item, selectedItemRef, quantityRef, priceRef, table, subtotalRef,
            adapter, history, totalRef, discountRef, view, position
        )
    }
}
