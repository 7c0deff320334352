package com.belrodex.utils.common;

/**
 * Only its nested listener is used (the food cart rows' plus, minus and remove buttons); it is
 * the same callback as RecyclerItemClickListener's.
 */
public class RecyclerTouchListener {

    /**
     * Because it extends that interface, an instance can be passed wherever
     * RecyclerItemClickListener's listener is expected.
     */
    public interface OnItemClickListener extends RecyclerItemClickListener.OnItemClickListener {
    }
}
