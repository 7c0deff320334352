package com.belrodex.foodbeverage

import androidx.recyclerview.widget.GridLayoutManager
import kotlin.jvm.internal.Ref

class FoodBeveragePickupTimeSpanSizeLookup(
    private var isOdd: Ref.BooleanRef,
    private var timeSlot: ArrayList<TimeSlotObject>
) : GridLayoutManager.SpanSizeLookup() {
    // With an odd number of slots the last one spans both columns
    override fun getSpanSize(position: Int): Int {
        // The odd flag is a shared Ref, so the caller can change it after this lookup is made; a
        // full-width last slot needs a two-column grid.
        return if (isOdd.element && position == timeSlot.size - 1) 2 else 1
    }
}
