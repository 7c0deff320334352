// Stand-in for the CardinalCommerce 3-D Secure mobile SDK (not served by any registry): only what CustomCreditCard calls.
// No challenge screen is shown: the challenge is declined (FAILURE) unless a test has called
// setChallengeApproved(true).
package com.cardinalcommerce.cardinalmobilesdk;

import android.app.Activity;
import android.content.Context;

import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters;
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalValidateReceiver;

import java.util.UUID;

public class Cardinal {
    private static final Cardinal INSTANCE = new Cardinal();
    private static boolean challengeApproved = false;

    public static Cardinal getInstance() {
        return INSTANCE;
    }

    /** Tests only: whether the 3-D Secure challenge passes. Default false (declined). */
    public static void setChallengeApproved(boolean approved) {
        challengeApproved = approved;
    }

    public void configure(Context context, CardinalConfigurationParameters parameters) {
    }

    /** Starts a session for the server's JWT and hands back its reference id. */
    public void init(String jwt, CardinalInitService initService) {
        // Calls back at once with a random id, while the real SDK first completes setup with its
        // server and reports later.
        initService.onSetupCompleted(UUID.randomUUID().toString());
    }

    /** Runs the challenge for the transaction and reports the result with the server JWT (null when declined). */
    public void cca_continue(String transactionId, String payload, Activity activity, CardinalValidateReceiver receiver) {
        if (challengeApproved)
            receiver.onValidated(activity, new ValidateResponse(CardinalActionCode.SUCCESS, ""), "3ds-approved." + transactionId);
        else
            receiver.onValidated(activity, new ValidateResponse(CardinalActionCode.FAILURE, "Authentication declined by the card issuer"), null);
    }
}
