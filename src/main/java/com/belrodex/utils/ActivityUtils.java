package com.belrodex.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Static helpers for fragment swaps and a blocking progress dialog, logging under TAG.
 */
public class ActivityUtils {
    public static Context context;
    public static final String TAG = "CinemaApp";
    /** The dialog the last call showed, kept so that a call with status false dismisses it. */
    private static ProgressDialog progress_dialog;


    /**
     * Replaces whatever fragment sits in frameId. A null manager or fragment only logs and changes
     * nothing.
     */
    public static void addFragmentToActivity(final FragmentManager fragmentManager, Fragment fragment, int frameId) {
        if (fragmentManager != null && fragment != null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(frameId, fragment);
            transaction.addToBackStack("test");
            transaction.commit();
        } else {
            Log.d(TAG, "addFragmentToActivity: null manager of fragment");
        }
    }


    /**
     * A call builds a new ProgressDialog from context unless the last one is still showing, so
     * context must be able to host a dialog. The shown dialog cannot be cancelled by the user.
     */
    public static  void loadingDialogHelper(Context context,boolean status,String msg){
        if (progress_dialog == null || !progress_dialog.isShowing()) progress_dialog = new ProgressDialog(context);
        if (status){
            if(!progress_dialog.isShowing()){
                progress_dialog.setMessage(msg);
                progress_dialog.setCancelable(false);
                progress_dialog.show();
            }
        }else {
            if (progress_dialog.isShowing()){
                progress_dialog.dismiss();
            }
        }
    }

    /**
     * Same as the three-argument form, with the fixed message "Loading".
     */
    public static  void loadingDialogHelper(Context context,boolean status){
        if (progress_dialog == null || !progress_dialog.isShowing()) progress_dialog = new ProgressDialog(context);
        if (status){
            if(!progress_dialog.isShowing()){
                progress_dialog.setMessage("Loading");
                progress_dialog.setCancelable(false);
                progress_dialog.show();
            }
        }else {
            if (progress_dialog.isShowing()){
                progress_dialog.dismiss();
            }
        }
    }
}
