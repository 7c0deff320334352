package com.belrodex.foodbeverage

@Suppress("PropertyName")
class StatusOf {
    /**
     * Both fields are lateinit, so reading one before it is assigned throws.
     */
    lateinit var id: String
    lateinit var description: String

}
