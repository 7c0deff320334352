/*
 * Sets up process-wide state when the application starts: the stored language is applied to the
 * base context first, then onCreate enables Firebase Crashlytics collection, starts the analytics
 * trackers, and builds two Retrofit service interfaces and OneSignal push messaging. The services
 * and the instance live in static fields, so the static getters only work after onCreate has run.
 * Before that, getsCineService and getsCreditCardService throw NullPointerException with the
 * message "Service Null", and getInstance returns null. Both services share one OkHttp client and
 * base URL. A static visibility flag is set by activityResumed and cleared by activityPaused.
 */
package com.belrodex;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.belrodex.utils.RetryCallAdapterFactory;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.net.Cinescapeservices;
import com.belrodex.utils.net.CreditCardSevices;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BelrodexApplication extends Application {

    public static final String TAG = BelrodexApplication.class.getSimpleName();
    private static BelrodexApplication mInstance;
    private static boolean activityVisible;
    private static Cinescapeservices sCineService;
    private static CreditCardSevices sCreditCardService;

    @Override
    protected void attachBaseContext(Context base) {
        // super.attachBaseContext must run first, since setLanguageForApp reads getBaseContext(),
        // which only this call sets.
        super.attachBaseContext(base);
        setLanguageForApp(LocalStorage.getLang(this));
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Applies the stored language once more, now through App_constants, after the base context
        // is in place.
        App_constants.setLocale(this, LocalStorage.getLang(this));
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        FirebaseApp.initializeApp(getApplicationContext());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // mInstance must be assigned before AnalyticsTrackers.initialize, which receives it as its
        // argument.
        mInstance = this;
        App_constants.setsContext(this);
        AnalyticsTrackers.initialize(mInstance);
        AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // One client serves both Retrofit instances; connect, read and write each time out after
        // 130 seconds.
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(130, TimeUnit.SECONDS)
                .readTimeout(130, TimeUnit.SECONDS)
                .writeTimeout(130, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(App_constants.BASE_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RetryCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        sCineService = retrofit.create(Cinescapeservices.class);
        // This second Retrofit instance differs only in lacking RetryCallAdapterFactory, so credit
        // card calls go through Retrofit's default call adapter.
        Retrofit creditCardRetrofit = new Retrofit.Builder()
                .baseUrl(App_constants.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        sCreditCardService = creditCardRetrofit.create(CreditCardSevices.class);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.promptForPushNotifications();
    }

    public static Cinescapeservices getsCineService() {
        return Objects.requireNonNull(sCineService, "Service Null");
    }

    public static CreditCardSevices getsCreditCardService() {
        return Objects.requireNonNull(sCreditCardService, "Service Null");
    }

    public static synchronized BelrodexApplication getInstance() {
        return mInstance;
    }

    synchronized public Tracker getGoogleAnalyticsTracker() {

        AnalyticsTrackers analyticsTrackers = AnalyticsTrackers.getInstance();
        return analyticsTrackers.get(AnalyticsTrackers.Target.APP);
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Builds a Locale from the stored language string, makes it the JVM default and pushes it into
     * the base context's resources; a null string throws at equals.
     */
    private void setLanguageForApp(String string) {
        Locale locale;
        if (string.equals("Eng")) {
            locale = new Locale(string);
        } else
            locale = new Locale(string);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration,
                getBaseContext().getResources().getDisplayMetrics());
    }
}
