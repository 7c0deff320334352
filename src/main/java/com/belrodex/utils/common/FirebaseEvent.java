/*
 * Sends analytics events to Firebase Analytics through hitEvent, with the public static strings
 * below serving as event names that callers can pass. hitEvent first rewrites blank bundle values,
 * then fetches the FirebaseAnalytics instance for the given context and logs the event. The
 * instance is kept in a static field but is fetched again on every call.
 */
package com.belrodex.utils.common;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEvent {
    public static String Tran_Can = "TRANCAN";
    public static String ComingSoon = "COMINGSOON";
    public static String Mov_Sel = "Mov_Sel";
    public static String Coming_Soon_Sel = "COMINGSOONSEL";
    public static String FNB_SEL = "FNB_SEL";
    public static String SEAT_SEL = "SEAT_SEL";
    public static String SEAT_LAY = "SEAT_LAY";
    public static String Revenue = "REVENUE";
    public static String APP_Open = "APP_Open";
    public static String TRAILER = "TRAILER";
    public static String VIEW_Trailer = "VIEW_Trailer";
    public static String TICKETORFOODPRICE = "GRAND_TOTAL";
    public static String TICKETORFOODPRICECONF = "CONFI";
    private static FirebaseAnalytics mFirebaseAnalytics;

    /** User inputs a search term to find content. */
    public static String view_search_results = "view_search_results";
    public static String session_start = "session_start";
    public static String view_item_list = "view_item_list";
    public static String view_item = "view_item";
    public static String APPLY_OFFER = "apply_offer";
    public static String REMOVE_OFFER = "remove_offer";
    public static String ADD_LOCATION = "add_location";
    public static String CHANGE_LOCATION = "change_location";

    public static String food_purchase = "food_purchase";
    public static String gift_purchase = "gift_purchase";

public static String JOIN_NOW = "join_now_privilege";
    public static String PRIVILEGE_VOUCHERS = "privilege_vouchers";
    public static String PRIVILEGE_QR_CODE = "privilege_qr";
    public static String SCAN_QR_CODE = "scan_qr";
    public static String CANCEL_TICKET = "cancel_ticket";
    public static String BOOKING_CONFIRMATION = "booking_confirmation";
    public static String FOOD_DETAILS = "food_details";
    public static String START_QUIZ = "start_quiz";
    public static String END_QUIZ = "end_quiz";


    /**
     * Example: a bundle with cinema set to "" and time set to "18:00" is logged with cinema as "No
     * value Selected" and time unchanged. A null value makes toString throw; the catch swallows
     * it, so that key keeps null. The caller's bundle is changed in place, and a null bundle skips
     * the loop and is logged as is.
     */
    public static void hitEvent(Context context, String eventName, Bundle bundle){
//To prevent empty attribute values in bundle from getting logged.
        if (bundle!=null){
            for (String key :bundle.keySet()){
                Object bundle_obj = bundle.get(key);
                try {
                    if(bundle_obj.toString().equalsIgnoreCase("")){
                        bundle.putString(key,"No value Selected");
                    }
                }catch (Exception ignored){

                }
            }
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

}
