// Stand-in for the ThreatMetrix TrustDefender SDK (not served by any registry): only what CustomCreditCard calls.
package com.threatmetrix.TrustDefender;

public interface TMXEndNotifier {
    void complete(TMXProfilingHandle.Result result);
}
