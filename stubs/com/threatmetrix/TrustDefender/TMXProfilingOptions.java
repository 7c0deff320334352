// Stand-in for the ThreatMetrix TrustDefender SDK (not served by any registry): only what CustomCreditCard calls.
package com.threatmetrix.TrustDefender;

import java.util.List;

public class TMXProfilingOptions {
    String sessionId;

    public TMXProfilingOptions setCustomAttributes(List<String> attributes) {
        return this;
    }

    public TMXProfilingOptions setSessionID(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }
}
