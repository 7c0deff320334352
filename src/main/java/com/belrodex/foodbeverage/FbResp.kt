/*
 * Fetch response body: responseCode defaults to 0, and each lateinit field throws if read before
 * being set.
 */
package com.belrodex.foodbeverage

class FbResp {
    var responseCode = 0
    lateinit var errorDescription: String
    lateinit var status :  StatusOf
    lateinit var concessionTabs : ArrayList<TabModel>
    lateinit var rls : String
    lateinit var rlsar : String
    lateinit var timeSlot : ArrayList<TimeSlotObject>

}
