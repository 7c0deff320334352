// Stand-in for the ThreatMetrix TrustDefender SDK (not served by any registry): only what CustomCreditCard calls.
package com.threatmetrix.TrustDefender;

import android.content.Context;

import com.threatmetrix.TrustDefender.TMXProfilingConnections.TMXProfilingConnections;

import java.util.concurrent.TimeUnit;

/**
 * Setters ignore their values and just return this, unlike the ThreatMetrix SDK, which applies
 * them to profiling.
 */
public class TMXConfig {
    public TMXConfig setOrgId(String orgId) {
        return this;
    }

    public TMXConfig setFPServer(String server) {
        return this;
    }

    public TMXConfig setContext(Context context) {
        return this;
    }

    public TMXConfig setProfilingConnections(TMXProfilingConnections connections) {
        return this;
    }

    public TMXConfig setProfileTimeout(long timeout, TimeUnit unit) {
        return this;
    }

    public TMXConfig setRegisterForLocationServices(boolean register) {
        return this;
    }
}
