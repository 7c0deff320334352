package com.belrodex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrodex.utils.common.LocalStorage;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.CinemaBackend;

/**
 * The host's part, as Robolectric plays it: the backend stand-in on the port the build reserved
 * (started here when nothing answers there), the manifest's launcher activity, the activities the
 * app starts, and waiting for the app's calls to the backend to come back on the main looper.
 */
public final class Host {

    /**
     * A system property sets the port; without it the port is 18080.
     */
    public static final int PORT = Integer.getInteger("belrodex.backend.port", 18080);
    private static CinemaBackend backend;

    private Host() {
    }

    /** The in-process backend replacement (null when one was already running on the port). */
    public static synchronized CinemaBackend backend() {
        if (backend != null) return backend;
        // A connection that succeeds means something already listens on the port, so none is
        // started here and the method returns null.
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return null;
        } catch (Exception notRunning) {
            // The started backend is kept, so later calls in this sandbox reuse it rather than
            // binding the port again.
            return backend = CinemaBackend.start(PORT);
        }
    }

    /**
     * Stops the backend this sandbox started. A test class in another sandbox (another graphics
     * mode loads its own copy of the backend class) calls it at its end, so that the next classes
     * start one whose test switches they reach.
     */
    public static synchronized void stopBackend() {
        if (backend != null) backend.stop();
        backend = null;
    }

    /** Starts the launcher activity that the manifest names, as the host does. */
    public static Activity launch() throws Exception {
        backend();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names a launcher activity", intent);
        return start(intent);
    }

    public static Activity start(Intent intent) throws Exception {
        backend();
        // The intent needs an explicit component naming an Activity subclass.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the app to start its next activity; returns its intent (not started). */
    public static Intent started() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the one found is kept in the
        // array; a lambda cannot assign a local variable.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the app to start its next activity, and starts it. */
    public static Activity follow() throws Exception {
        return start(started());
    }

    /** The seed user demo (id 1001, card 6001000000000001) signed in, as LocalStorage keeps it. */
    public static void signInDemo() {
        LocalStorage.saveLoginPref(RuntimeEnvironment.getApplication(), true, "1001", "demo", "55500001",
                "demo@belrodex.example", "0", "+965", "");
    }

    /** Picks ITEM of the home screen's drawer menu. */
    public static void drawer(Activity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** Types the card into CustomCreditCard and taps Pay. */
    public static void payByCard(Activity card, String number, String expiry, String cvv) {
        ((EditText) card.findViewById(R.id.card_number)).setText(number);
        ((EditText) card.findViewById(R.id.validthru)).setText(expiry);
        ((EditText) card.findViewById(R.id.cvv)).setText(cvv);
        card.findViewById(R.id.tvPayment).performClick();
    }

    /** What the backend's payment page does in a browser: load it (the payment), then call the app's JS bridge. */
    public static void payOnWebPage(Activity screen, String page) throws Exception {
        WebView web = screen.findViewById(R.id.payWeb);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page is read to the end, so the backend has served the whole request before the
        // bridge is called.
        try (InputStream in = new URL(url).openStream()) {
            while (in.read() >= 0) ;
        }
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        bridge.getClass().getMethod("paymentResponse", String.class, String.class)
                .invoke(bridge, url.substring(url.lastIndexOf('/') + 1), page);
    }

    /** Runs the main looper until the condition holds (calls to the backend run on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 20 seconds of wall-clock time; the 20 ms sleep lets the background
        // threads make progress between looper runs.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper runs before each check, so replies that OkHttp threads have posted to the
            // main thread are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A finger tap on a list row (RecyclerItemClickListener reads taps from the touch stream). */
    public static void tap(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        // scrollToPosition only requests a layout; the row's holder exists only once the looper
        // has run it.
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        // The row's left and top are relative to the RecyclerView, so this is the row's centre in
        // the coordinates the touch events use.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time t, and the up comes 50 ms later, so the listener reads a
        // short tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // One more looper run delivers whatever the tap posted.
        waitFor(() -> true);
    }

    /** The texts a user sees on the activity. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a user sees in the view and its children. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The text of the activity's TextView ID. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the dialog the app shows last (Utility.alerts and the like). */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // This is null when no dialog has shown or the latest one is dismissed.
        if (d == null || !d.isShowing()) return null;
        List<String> out = new ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        return String.join(" | ", out);
    }

    /** Waits for the dialog on top to show TEXT. */
    public static void waitDialog(String text) {
        // String.valueOf turns a null text into "null", so contains never throws while no dialog
        // shows.
        waitFor(() -> String.valueOf(dialogText()).contains(text));
    }

    private static void collect(View v, List<String> out) {
        // INVISIBLE and GONE views are skipped, along with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are left out; EditText is a TextView, so typed text is collected.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into target/screenshots/NAME.png (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, which a window that has not been laid
        // out reports, so each side is at least 1 pixel.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + name + ".png");
        // The directory is made relative to the working directory; the PNG quality argument has no
        // effect.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
