package com.belrodex.mybooking

import androidx.recyclerview.widget.GridLayoutManager

import com.belrodex.foodbeverage.TimeSlotObject

import java.util.ArrayList

import kotlin.jvm.internal.Ref

/**
 * Span lookup for a two-column grid of pickup time slots. isOdd is read on every call, so the
 * holder may change before relayout.
 */
class PickupTimeSpanSizeLookup(
    private val isOdd: Ref.BooleanRef,
    private val timeSlot: ArrayList<TimeSlotObject>
) : GridLayoutManager.SpanSizeLookup() {
    // With an odd number of slots the last one takes the whole row.
    override fun getSpanSize(position: Int): Int {
        // Example: with 5 slots and isOdd set, position 4 returns 2 and fills the row alone; every
        // other position returns 1.
        return if (isOdd.element && position == timeSlot.size - 1) 2 else 1
    }
}
