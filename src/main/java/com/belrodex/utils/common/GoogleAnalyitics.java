/*
 * Declares an empty class with no fields or methods.
 */
package com.belrodex.utils.common;

public class GoogleAnalyitics {

}
