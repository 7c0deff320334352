package com.belrodex

// OBJECT CALL BACK
interface CallBackResult {
    /**
     * The generic type parameter lets each caller pick its own result type, with no check that it
     * matches what the caller expects.
     */
    fun <T> onSuccess(t: T)
    fun onFailure(error: String)
}
