/*
 * Keeps login details, a card number and balance, and language choices in three private
 * SharedPreferences files ("save_pref", "save_card", "save_lang"), read and written through static
 * helpers that each open their file by name from the given Context. Each setter writes all its
 * keys in one editor and commits synchronously, so a getter called right after sees the new
 * values. Getters fall back to defaults when a key was never written, and clearAllPreferences
 * wipes the login file and "save_cine" while leaving the card and language files as they are.
 */
package com.belrodex.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class LocalStorage {

    /**
     * Reads only the flag stored by saveLoginPref; before any save it is false, so a fresh install
     * counts as logged out.
     */
    public static boolean isAlreadyLoggedIn(Context mContext) {

        SharedPreferences pref = mContext.getSharedPreferences("save_pref", Activity.MODE_PRIVATE);
        return pref.getBoolean("isLoginSuccessful", false);
    }

    /**
     * Every field is rewritten on each call; passing null for a string removes that key, so its
     * getter then falls back to its default.
     */
    public static void saveLoginPref(Context mContext, boolean isLoggedIn, String userid, String userName,
                                     String usermobile, String useremail, String guest, String cntrycode, String socialmedia) {

        SharedPreferences pref = mContext.getSharedPreferences("save_pref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isLoginSuccessful", isLoggedIn);
        editor.putString("userid", userid);
        editor.putString("username", userName);
        editor.putString("mobile", usermobile);
        editor.putString("email", useremail);
        editor.putString("guest", guest);
        editor.putString("cntrycode", cntrycode);
        editor.putString("socialmedia", socialmedia);


        // commit writes to disk before returning, so the next screen's getters already read these
        // values; its boolean result is not checked.
        editor.commit();
    }

    /**
     * Defaults differ across getters: user id, social media and country code give "" when unset,
     * name, email and mobile give null, and guest gives "0", so each caller must check for its own
     * empty case.
     */
    public static String getSavedUserId(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("save_pref", Activity.MODE_PRIVATE);
        return pref.getString("userid", "");
    }
    public static String getUsrName(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("save_pref", Activity.MODE_PRIVATE);
        return pref.getString("username", null);
    }
    public static String getUsrEmail(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("save_pref", Activity.MODE_PRIVATE);
        return pref.getString("email", null);
    }
    public static String getUsrGuest(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("save_pref", Activity.MODE_PRIVATE);
        // Guest is kept as a string, and "0" is what an unsaved value reads as.
        return pref.getString("guest", "0");
    }
    public static String getsocialmedia(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("save_pref", Activity.MODE_PRIVATE);
        return pref.getString("socialmedia", "");
    }

    public static String getUsrMob(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("save_pref", Activity.MODE_PRIVATE);
        return pref.getString("mobile", null);
    }
    public static String getCntryCode(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("save_pref", Activity.MODE_PRIVATE);
        return pref.getString("cntrycode", "");
    }

    /**
     * Card data lives in its own file, so clearAllPreferences does not remove it.
     */
    public static void setCardDetail(Context mContext, String cardNum, String cardBal) {
        SharedPreferences pref = mContext.getSharedPreferences("save_card", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("cardNum", cardNum);
        editor.putString("cardBal", cardBal);
        editor.commit();
    }
    public static String getCardNum(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("save_card", Activity.MODE_PRIVATE);
        return pref.getString("cardNum", null);
    }
    public static String getCardBal(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("save_card", Activity.MODE_PRIVATE);
        return pref.getString("cardBal", null);
    }
    /**
     * Two values are kept: the language as selected (strSel) and the one sent with requests
     * (strpass), which Utility reads through getPassingLang.
     */
    public static void setLang(Context mContext, String strSel,String strpass) {
        SharedPreferences pref = mContext.getSharedPreferences("save_lang", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("language", strSel);
        editor.putString("langPassing", strpass);
        editor.commit();
    }
    public static String getLang(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("save_lang", Activity.MODE_PRIVATE);
        return pref.getString("language", "");
    }
    public static String getPassingLang(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("save_lang", Activity.MODE_PRIVATE);
        return pref.getString("langPassing", "");
    }

    /**
     * Clearing the login file makes isAlreadyLoggedIn return false and the login getters return
     * their defaults.
     */
    public static void clearAllPreferences(Context context) {
        SharedPreferences pref = context
                .getSharedPreferences(
                        "save_pref",
                        Activity.MODE_PRIVATE);
        // "save_cine" is never written by this class; it is only cleared here.
        SharedPreferences cine_pref = context
                .getSharedPreferences(
                        "save_cine",
                        Activity.MODE_PRIVATE);

        Editor edit = pref.edit();
        edit.clear();
        edit.commit();

        Editor cine_edit = cine_pref.edit();
        cine_edit.clear();
        cine_edit.commit();
    }
}
