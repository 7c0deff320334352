// Stand-in for the CardinalCommerce 3-D Secure mobile SDK (not served by any registry): only what CustomCreditCard calls.
package com.cardinalcommerce.cardinalmobilesdk.enums;

public enum CardinalRenderType {
    OTP, SINGLE_SELECT, MULTI_SELECT, OOB, HTML
}
