/*
 * Open, Serializable id-and-description pair; subclasses inherit both lateinit fields.
 */
package com.belrodex.foodbeverage

@Suppress("PropertyName")
open class StatusOf : java.io.Serializable {
    lateinit var id: String
    lateinit var description: String

}
