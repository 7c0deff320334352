/*
 * Wraps one StatusOf value, which must be assigned before it is read.
 */
package com.belrodex.foodbeverage

class FbBlockResp {
    lateinit var d: StatusOf
}
