// Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (not served by any
// registry): only instrument(), as LoginSignup, SignupScreen and CardActivate call it. Nothing is measured.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
