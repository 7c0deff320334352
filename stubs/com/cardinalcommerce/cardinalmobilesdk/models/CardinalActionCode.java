// Stand-in for the CardinalCommerce 3-D Secure mobile SDK (not served by any registry): only what CustomCreditCard calls.
package com.cardinalcommerce.cardinalmobilesdk.models;

public enum CardinalActionCode {
    SUCCESS, FAILURE, CANCEL, ERROR
}
