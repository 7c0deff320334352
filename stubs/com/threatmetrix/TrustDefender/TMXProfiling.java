// Stand-in for the ThreatMetrix TrustDefender SDK (not served by any registry): only what CustomCreditCard calls.
// No device data is collected: profiling completes at once and the notifier gets the session id back.
package com.threatmetrix.TrustDefender;

public class TMXProfiling {
    private static final TMXProfiling INSTANCE = new TMXProfiling();

    public static TMXProfiling getInstance() {
        return INSTANCE;
    }

    public void init(TMXConfig config) {
    }

    /**
     * Completes before returning, while the real SDK profiles in the background and reports later.
     */
    public TMXProfilingHandle profile(TMXProfilingOptions options, TMXEndNotifier notifier) {
        TMXProfilingHandle.Result result = new TMXProfilingHandle.Result(options.sessionId, "TMX_OK");
        notifier.complete(result);
        return new TMXProfilingHandle(result);
    }
}
