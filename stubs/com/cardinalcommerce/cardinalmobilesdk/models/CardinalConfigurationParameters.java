// Stand-in for the CardinalCommerce 3-D Secure mobile SDK (not served by any registry): only what CustomCreditCard calls.
package com.cardinalcommerce.cardinalmobilesdk.models;

import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType;
import com.cardinalcommerce.shared.userinterfaces.UiCustomization;

import org.json.JSONArray;

/**
 * Every setter discards its value, which the real SDK applies.
 */
public class CardinalConfigurationParameters {
    public void setEnvironment(CardinalEnvironment environment) {
    }

    public void setRequestTimeout(int millis) {
    }

    public void setChallengeTimeout(int minutes) {
    }

    public void setRenderType(JSONArray renderTypes) {
    }

    public void setUiType(CardinalUiType uiType) {
    }

    public void setUICustomization(UiCustomization uiCustomization) {
    }
}
