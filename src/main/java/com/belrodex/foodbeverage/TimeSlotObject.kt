/*
 * Display value and text pair, plus a checkFlag that starts false.
 */
package com.belrodex.foodbeverage

@Suppress("PropertyName")
class TimeSlotObject {
    lateinit var displayValue: String
    lateinit var displayText: String
    var checkFlag: Boolean = false
}
