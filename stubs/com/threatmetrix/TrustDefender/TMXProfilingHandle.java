// Stand-in for the ThreatMetrix TrustDefender SDK (not served by any registry): only what CustomCreditCard calls.
package com.threatmetrix.TrustDefender;

public class TMXProfilingHandle {
    private final Result result;

    TMXProfilingHandle(Result result) {
        this.result = result;
    }

    public String getSessionID() {
        return result.getSessionID();
    }

    public static class Result {
        private final String sessionId;
        private final String status;

        Result(String sessionId, String status) {
            this.sessionId = sessionId;
            this.status = status;
        }

        public String getSessionID() {
            return sessionId;
        }

        public String getStatus() {
            return status;
        }
    }
}
