/*
 * Single no-argument callback, onPressed, with no result to return.
 */
package com.belrodex;

public interface OnPositiveButtonClick {
    public void onPressed();
}
