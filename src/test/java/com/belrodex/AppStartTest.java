/*
 * Robolectric tests of app start: an online start runs from the splash screen to a home screen
 * with loaded movies and a banner, and an offline start diverts to the internet check screen.
 * Native graphics mode lets the home test save a screenshot. The class stops the shared fake
 * backend once its tests end.
 */
package com.belrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrodex.internet.InternetCheck;
import com.belrodex.ui.Homescreen;
import com.belrodex.ui.Splashscreen;
import com.belrodex.utils.common.App_constants;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The app's start as its host runs it (README's start command runs startsAtHome). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Runs once after all tests of the class and shuts down the backend used by the launches.
     */
    @AfterClass
    public static void stopBackend() {
        Host.stopBackend();
    }

    @Test
    public void startsAtHome() throws Exception {
        // Empties the static now-showing list so the home grid must be filled by a fresh load, not
        // by data left over from an earlier test.
        App_constants.movieArrNow.clear();
        Activity splash = Host.launch();
        assertTrue(splash instanceof Splashscreen);
        Activity home = Host.follow();
        assertTrue(home instanceof Homescreen);
        RecyclerView grid = home.findViewById(R.id.recycler);
        // Waits first for the grid to have items and then for a known title to appear among the
        // screen's texts.
        Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        Host.waitFor(() -> Host.texts(home).contains("The Last Harbour"));
        List<String> texts = Host.texts(home);
        // The texts and the screenshot path are printed for inspection; the only check that
        // follows is that the banner pager has pages.
        System.out.println("Homescreen shows: " + texts);
        System.out.println("Screenshot: " + Host.screenshot(home, "homescreen").getAbsolutePath());
        ViewPager banner = home.findViewById(R.id.infinite_viewpager);
        assertTrue(banner.getAdapter().getCount() > 0);
    }

    @Test
    public void offlineStartShowsInternetCheck() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash finishes at once and opens InternetCheck, passing
        // Screen set to splash.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Host.launch();
        assertTrue(splash.isFinishing());
        Activity check = Host.follow();
        assertTrue(check instanceof InternetCheck);
        assertEquals("splash", check.getIntent().getStringExtra("Screen"));
    }
}
