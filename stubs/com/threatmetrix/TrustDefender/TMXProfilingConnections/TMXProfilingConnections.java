// Stand-in for the ThreatMetrix TrustDefender SDK (not served by any registry): only what CustomCreditCard calls.
package com.threatmetrix.TrustDefender.TMXProfilingConnections;

import java.util.concurrent.TimeUnit;

public class TMXProfilingConnections {
    public TMXProfilingConnections setConnectionTimeout(long timeout, TimeUnit unit) {
        return this;
    }

    public TMXProfilingConnections setRetryTimes(int times) {
        return this;
    }
}
