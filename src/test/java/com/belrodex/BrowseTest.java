/*
 * Robolectric UI tests that drive the app's screens against CinemaBackend's fixed data and check
 * the home grid and banner, the language switch, the now-showing and coming-soon filters, movie
 * details and trailers, show dates and times, the seat category dialog, the contact screen and the
 * cinema list. Each flow starts in home(), which resets the static App_constants fields the app
 * reads across screens and launches the app through Host. next() takes the next started activity
 * and checks its class, and the wait helpers block until asynchronous loads have filled the views.
 * The helpers chain: showtimesOf uses home and showtimes, category uses notice, notice uses
 * cinema, and alert reads the message of the dialog on top.
 */
package com.belrodex;

import static com.belrodex.Host.drawer;
import static com.belrodex.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrodex.ui.CinemaActivity;
import com.belrodex.ui.ComingSoon;
import com.belrodex.ui.ComingSoonFiltersActivity;
import com.belrodex.ui.Contact;
import com.belrodex.ui.FilterCienamasActivity;
import com.belrodex.ui.Homescreen;
import com.belrodex.ui.LoginSignup;
import com.belrodex.ui.MoreDetails;
import com.belrodex.ui.SeatLayout;
import com.belrodex.ui.Showtimes;
import com.belrodex.ui.YoutubeActivity;
import com.belrodex.utils.common.App_constants;
import com.belrodex.utils.common.LocalStorage;
import com.belrodex.utils.common.TinyDB;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import backend.CinemaBackend;

/** Browsing films, the language switch, filters, details, show times, seat category, contact, cinemas. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * The test expects this string among the Arabic home screen's texts, once after a plain
     * language switch and once after a switch with a filter on; the English run expects "The Last
     * Harbour" at the first check.
     */
    private static final String HARBOUR_AR = "\u0627\u0644\u0645\u064a\u0646\u0627\u0621 \u0627\u0644\u0623\u062e\u064a\u0631";
    // the app's own texts in Arabic: Coming Soon, Book ticket, Please select a seat category
    private static final String COMING_AR = "\u0642\u0631\u064a\u0628\u064b\u0627";
    private static final String BOOK_AR = "\u0627\u062d\u062c\u0632 \u062a\u0630\u0643\u0631\u0629";
    private static final String CATEGORY_AR = "\u064a\u0631\u062c\u0649 \u0627\u062e\u062a\u064a\u0627\u0631 \u0641\u0626\u0629 \u0627\u0644\u0645\u0642\u0639\u062f";

    /**
     * The home screen shows 4 films in the grid and 3 banner pages, and both the grid and a banner
     * image open Showtimes for the film tapped.
     */
    @Test
    public void homeGridAndBannerOpenShowtimes() throws Exception {
        Activity home = home();
        RecyclerView grid = home.findViewById(R.id.recycler);
        assertEquals(4, grid.getAdapter().getItemCount());
        ViewPager banner = home.findViewById(R.id.infinite_viewpager);
        assertEquals(3, banner.getAdapter().getCount());
        // Position 1 is the second film, so the assertions depend on the backend's order: "Orbit
        // Runners", with a trailer key that ends in its id M102.
        Host.tap(grid, 1);
        Activity st = next(Showtimes.class);
        assertEquals("Orbit Runners", text(st, R.id.movie_tit));
        assertTrue(new TinyDB(st).getString(App_constants.MOVIE_TRAIL).endsWith("/trailer/M102"));
        // The banner page is looked up among the pager's attached children by its text, so the
        // test does not depend on child order.
        page(banner, "The Last Harbour").findViewById(R.id.iv_ban).performClick();
        assertEquals("The Last Harbour", text(next(Showtimes.class), R.id.movie_tit));
        // Moving to page 2 without animation and idling the main looper lets the pager attach that
        // page; page() throws an AssertionError if "Family Tuesdays" is not attached, so the call
        // below is itself the check.
        banner.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        page(banner, "Family Tuesdays");
    }

    /**
     * The language label click finishes the current home screen and starts a new one in the other
     * language; two clicks make a full round trip back to English.
     */
    @Test
    public void languageSwitchSendsArabic() throws Exception {
        Activity home = home();
        assertEquals("\u0639", text(home, R.id.tvLang));
        home.findViewById(R.id.tvLang).performClick();
        assertTrue(home.isFinishing());
        Activity ar = grid(next(Homescreen.class));
        // LocalStorage.getPassingLang is read from the new screen, and "ar" is the code the test
        // expects the app to pass along after the switch.
        assertEquals("ar", LocalStorage.getPassingLang(ar));
        assertEquals("EN", text(ar, R.id.tvLang));
        assertTrue(Host.texts(ar).contains(HARBOUR_AR));
        // ownTexts also opens the first film's Showtimes and the seat dialog, so the app's own
        // strings and logo are checked in each language, not only the backend's data.
        ownTexts(ar, COMING_AR, R.drawable.logo_ar, BOOK_AR, CATEGORY_AR);
        ar.findViewById(R.id.tvLang).performClick();
        Activity en = grid(next(Homescreen.class));
        assertEquals("en", LocalStorage.getPassingLang(en));
        assertTrue(Host.texts(en).contains("The Last Harbour"));
        ownTexts(en, "Coming Soon", R.drawable.logo, "Book ticket", "Please select a seat category");
    }

    /**
     * A location pick narrows the grid from 4 films to 3, and it carries over to Showtimes and
     * across a language switch; a rating nobody matches gives the backend's alert, and a reset
     * followed by an empty apply brings back all 4.
     */
    @Test
    public void nowShowingFilterNarrowsGridAndResetClears() throws Exception {
        Activity home = home();
        home.findViewById(R.id.fab).performClick();
        Activity f = next(FilterCienamasActivity.class);
        pick(f, 0, 1); // location: Marina Mall
        // the pick stays when its group row is scrolled away and back (bound again), and the row keeps one grid divider
        RecyclerView groups = f.findViewById(R.id.recycler_filter_options);
        // Rows 1 to 5 are opened too, so the list grows long enough for row 0 to scroll off screen
        // and be rebound.
        for (int row = 1; row < 6; row++) {
            int r = row;
            Host.waitFor(() -> groups.findViewHolderForAdapterPosition(r) != null);
            groups.findViewHolderForAdapterPosition(r).itemView.findViewById(R.id.tv_location_tittle).performClick();
        }
        // The list scrolls 30 steps of 60 pixels down, then the same back up. A waitFor whose
        // condition is already true serves only as a pause between steps.
        for (int dy : new int[]{60, -60})
            for (int step = 0; step < 30; step++) {
                groups.scrollBy(0, dy);
                Host.waitFor(() -> true);
            }
        // After the round trip, row 0's option list must still have exactly 1 item decoration; a
        // higher count would mean each rebinding added another divider.
        assertEquals(1, ((RecyclerView) groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rclview)).getItemDecorationCount());
        f.findViewById(R.id.ivTick).performClick();
        Activity filtered = grid(next(Homescreen.class));
        assertEquals(3, ((RecyclerView) filtered.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertFalse(Host.texts(filtered).contains("Night Shift"));
        // FILTER_CINEMAID is a static field, and "C2" is the value expected for the Marina Mall
        // pick; home() sets it back to "" so later tests start unfiltered.
        assertEquals("C2", App_constants.FILTER_CINEMAID);
        // the filter goes along to the show times: only Marina Mall
        Host.tap(filtered.findViewById(R.id.recycler), 0);
        Activity st = showtimes(next(Showtimes.class));
        assertTrue(Host.texts(st).contains("Marina Mall"));
        assertFalse(Host.texts(st).contains("Avenues"));
        // the language switch with a filter on: the filtered list again, in Arabic
        filtered.findViewById(R.id.tvLang).performClick();
        Activity ar = grid(next(Homescreen.class));
        assertEquals(3, ((RecyclerView) ar.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertTrue(Host.texts(ar).contains(HARBOUR_AR));
        // no film matches: the backend's description
        ar.findViewById(R.id.fab).performClick();
        Activity f2 = next(FilterCienamasActivity.class);
        pick(f2, 3, 3); // rating 18+
        f2.findViewById(R.id.ivTick).performClick();
        // alert() returns null until a dialog is showing, so the wait polls until the backend's
        // "No movies found" message appears.
        Host.waitFor(() -> "No movies found".equals(alert()));
        // reset, then apply nothing: the whole list again
        f2.findViewById(R.id.ivReset).performClick();
        // Reset asks for confirmation in a dialog, and its OK button clears the picks; applying
        // nothing then gives all 4 films with CLEARFILTERBADGE left false.
        ShadowDialog.getLatestDialog().findViewById(R.id.btok).performClick();
        f2.findViewById(R.id.ivTick).performClick();
        Activity all = grid(next(Homescreen.class));
        assertEquals(4, ((RecyclerView) all.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertFalse(App_constants.CLEARFILTERBADGE);
    }

    /**
     * Coming soon lists 3 films, and the next-7-days filter leaves only one of them. From that
     * film the test opens details and the trailer, then checks the no-match alert and the reset.
     */
    @Test
    public void comingSoonFilterAndDetails() throws Exception {
        Activity home = home();
        drawer(home, R.id.nav_coming);
        Activity cs = grid(next(ComingSoon.class));
        assertTrue(Host.texts(cs).containsAll(List.of("Desert Bloom", "Iron Tide", "Tiny Giants")));
        cs.findViewById(R.id.fab).performClick();
        Activity f = next(ComingSoonFiltersActivity.class);
        pick(f, 0, 0); // next 7 days
        f.findViewById(R.id.ivTick).performClick();
        Activity week = grid(next(ComingSoon.class));
        // In the fixed data, only "Desert Bloom" of the three coming films falls within the next 7
        // days.
        assertEquals(1, ((RecyclerView) week.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertTrue(Host.texts(week).contains("Desert Bloom"));
        // from coming soon: details, trailer
        Host.tap(week.findViewById(R.id.recycler), 0);
        Activity md = details(next(MoreDetails.class));
        assertEquals("A botanist returns home.", text(md, R.id.tvSynp));
        play(md);
        Activity yt = next(YoutubeActivity.class);
        // YoutubeActivity gets the trailer URL in the KEY_VIDEO_ID extra, ending with the film's
        // id M201.
        assertTrue(yt.getIntent().getStringExtra("KEY_VIDEO_ID").endsWith("/trailer/M201"));
        // a filter no film matches, then reset and apply nothing
        week.findViewById(R.id.fab).performClick();
        Activity f2 = next(ComingSoonFiltersActivity.class);
        pick(f2, 1, 5); // genre Thriller
        f2.findViewById(R.id.ivTick).performClick();
        Host.waitFor(() -> "No movies found".equals(alert()));
        f2.findViewById(R.id.ivReset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btok).performClick();
        f2.findViewById(R.id.ivTick).performClick();
        Activity all = grid(next(ComingSoon.class));
        // 3 matches the full coming-soon list checked at the start of the test.
        assertEquals(3, ((RecyclerView) all.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    /**
     * Film 0's details show its title, cast and running time, its trailer page names the film, and
     * share opens a chooser; film 3 has no trailer, and both of its screens show the no_trailer
     * alert.
     */
    @Test
    public void movieDetailsTrailerAndShare() throws Exception {
        Activity st = showtimesOf(0);
        st.findViewById(R.id.more_info).performClick();
        Activity md = details(next(MoreDetails.class));
        assertEquals("The Last Harbour", text(md, R.id.tv_movname));
        assertEquals("Ana Ruiz, Tom Hale", text(md, R.id.tvCast));
        assertEquals("118 min", text(md, R.id.tvTime));
        play(md);
        // The WebView's last loaded URL is fetched with java.net.URL, so the test backend must be
        // reachable from the test JVM and must serve a page that names the film.
        String trailer = shadowOf((WebView) next(YoutubeActivity.class).findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(new String(new URL(trailer).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("The Last Harbour"));
        // The storage permission is granted first; the share click is then expected to start an
        // ACTION_CHOOSER intent, read from the application's queue of started activities.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        md.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Paper Kites has no trailer: Showtimes and MoreDetails both say so
        Activity pk = showtimesOf(3);
        pk.findViewById(R.id.iv_video).performClick();
        assertEquals(pk.getString(R.string.no_trailer), alert());
        pk.findViewById(R.id.more_info).performClick();
        Activity md2 = details(next(MoreDetails.class));
        play(md2);
        assertEquals(md2.getString(R.string.no_trailer), alert());
    }

    /**
     * A date tap stores the date and reloads the cinemas, and each cinema header expands or
     * collapses its show times. A film with no shows gives the backend's alert, and an 18+ film's
     * notice gives its own text.
     */
    @Test
    public void showDatesAndTimes() throws Exception {
        Activity st = showtimesOf(0);
        RecyclerView dates = st.findViewById(R.id.lvShowDt);
        assertTrue(dates.getAdapter().getItemCount() >= 4); // today's, when shows are left, and 4 more days
        assertTrue(Host.texts(st).contains("Avenues"));
        Host.tap(dates, 2);
        // Showtimes.mDatesList is the static list behind the date strip; tapping index 2 must
        // store that entry's passing date under MOVIE_DATE.
        assertEquals(Showtimes.mDatesList.get(2).getPassingDate(), new TinyDB(st).getString(App_constants.MOVIE_DATE));
        // The cinemas for the new date load asynchronously, so the test waits for "Marina Mall"
        // before checking the collapsed state.
        Host.waitFor(() -> Host.texts(st).contains("Marina Mall"));
        assertFalse(Host.texts(st).contains("10:30")); // cinemas start collapsed: title and show count
        // cinema() toggles the first header: the first call expands it and lists STANDARD from
        // 10:30 to 22:45 but not 20:15; the second call collapses it again.
        cinema(st, 0);
        assertTrue(Host.texts(st).containsAll(List.of("Avenues", "STANDARD", "10:30", "22:45")));
        assertFalse(Host.texts(st).contains("20:15"));
        cinema(st, 0);
        assertFalse(Host.texts(st).contains("10:30"));
        // a film with no shows: the backend's description
        new TinyDB(st).putString(App_constants.MOVIE_ID, "M201");
        Host.start(new Intent(st, Showtimes.class));
        Host.waitFor(() -> "No shows are scheduled for this movie".equals(alert()));
        // Night Shift's 18+ notice gives the film's notice text
        assertTrue(((TextView) notice(showtimesOf(2)).findViewById(R.id.tvrateTxt)).getText().toString().contains("civil ID"));
    }

    /**
     * Without a sign-in, Proceed checks first for a category, then for ticked rules; once both are
     * met it opens LoginSignup, sets BOOL_LOGIN and finishes Showtimes.
     */
    @Test
    public void seatCategoryAndRulesThenLogin() throws Exception {
        Activity st = showtimesOf(0);
        Dialog cat = category(st);
        cat.findViewById(R.id.catProced).performClick();
        assertEquals(st.getString(R.string.select_category), alert());
        Host.tap(cat.findViewById(R.id.rlvCategory), 1);
        // The tap alone stores the category's area code under SHOW_AREA, before Proceed is
        // pressed.
        assertEquals("0000000002", new TinyDB(st).getString(App_constants.SHOW_AREA));
        cat.findViewById(R.id.catProced).performClick();
        assertEquals(st.getString(R.string.rules_acpt), alert());
        ((CheckBox) cat.findViewById(R.id.chseatrules)).setChecked(true);
        cat.findViewById(R.id.catProced).performClick();
        next(LoginSignup.class);
        // home() resets BOOL_LOGIN to false, so true here can only come from this Proceed.
        assertTrue(App_constants.BOOL_LOGIN);
        assertTrue(st.isFinishing());
    }

    /**
     * Signed in, the same steps open SeatLayout instead of login, and SEATTYPE_DISP holds the
     * chosen category's display name.
     */
    @Test
    public void seatCategoryWhenSignedInOpensSeatLayout() throws Exception {
        Activity st = showtimesOf(0);
        Host.signInDemo();
        Dialog cat = category(st);
        Host.tap(cat.findViewById(R.id.rlvCategory), 0);
        ((CheckBox) cat.findViewById(R.id.chseatrules)).setChecked(true);
        cat.findViewById(R.id.catProced).performClick();
        next(SeatLayout.class);
        assertEquals("Standard", new TinyDB(st).getString(App_constants.SEATTYPE_DISP));
    }

    /** The seat category when the server gives no seat notes: there are no rules to tick, a category is enough to go on. */
    @Test
    public void seatCategoryWithoutNotesOpensSeatLayout() throws Exception {
        Activity st = showtimesOf(0);
        Host.signInDemo();
        // The reply is queued before the notice is accepted, because accepting the notice is what
        // leads to the category dialog.
        CinemaBackend.answerNext("GetSeatTypes", 200, "{\"status\": {\"id\": \"1\", \"description\": \"Success\"}, \"Notes\": \"\","
                + " \"stlist\": [{\"ClassName\": \"STANDARD\", \"ClassNameDisplay\": \"Standard\", \"AreaCode\": \"0000000001\", \"Available\": \"40\"}]}");
        notice(st).findViewById(R.id.tvAccept).performClick();
        // category() is not used here because it asserts that the rules text starts with "Seating
        // rules".
        Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rlvCategory) != null);
        Dialog cat = ShadowDialog.getLatestDialog();
        Host.tap(cat.findViewById(R.id.rlvCategory), 0);
        // The rules checkbox is never ticked, yet Proceed still opens SeatLayout.
        cat.findViewById(R.id.catProced).performClick();
        next(SeatLayout.class);
    }

    /**
     * The contact screen shows the address, both phone numbers and the email. The call button
     * dials the landline shown in tvland, not the mobile, and tapping the email starts a mailto
     * intent.
     */
    @Test
    public void contactShowsAddressPhonesEmail() throws Exception {
        Activity home = home();
        drawer(home, R.id.nav_contact);
        // Advancing the main looper by 250 ms runs any delayed work posted so far before next()
        // follows the started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Activity c = next(Contact.class);
        // The test waits on the email field, then asserts every field's text.
        Host.waitFor(() -> text(c, R.id.tvMail).length() > 0);
        assertEquals("Belrodex Cinemas, Avenues Mall, Phase 2\nAl Rai, Kuwait", text(c, R.id.tvCont));
        assertEquals("+96518000001", text(c, R.id.tvMob));
        assertEquals("+96518000002", text(c, R.id.tvland));
        assertEquals("care@belrodex.example", text(c, R.id.tvMail));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        c.findViewById(R.id.ivCall).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+96518000002", call.getDataString());
        c.findViewById(R.id.tvMail).performClick();
        assertEquals("mailto:care@belrodex.example", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /**
     * The cinema screen first lists 4 experiences; its Cinemas tab then loads the cinema list
     * asynchronously.
     */
    @Test
    public void cinemaActivityListsExperiencesAndCinemas() throws Exception {
        Activity home = home();
        drawer(home, R.id.nav_exper);
        Activity ca = next(CinemaActivity.class);
        RecyclerView list = ca.findViewById(R.id.rclview);
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(4, list.getAdapter().getItemCount());
        ca.findViewById(R.id.tvCinemas).performClick();
        Host.waitFor(() -> Host.texts(ca).contains("Marina Mall"));
        assertTrue(Host.texts(ca).contains("Avenues"));
    }

    // ------------------------------------------------------------ helpers

    private static Activity home() throws Exception {
        // The film lists and the filter and login flags are static, so they outlast a test in the
        // same process; clearing them here lets each test start unfiltered and signed out.
        App_constants.movieArrNow.clear();
        App_constants.movieArrComing.clear();
        App_constants.CLEARFILTERBADGE = App_constants.CLEARFILTERBADGECOMING = App_constants.BOOL_LOGIN = false;
        App_constants.SHOW_FILTEREXP = App_constants.SHOW_FILTERTIME = App_constants.FILTER_CINEMAID = "";
        Host.launch();
        return grid(next(Homescreen.class));
    }

    /**
     * grid() waits until the grid has an adapter and at least one laid-out child, and returns the
     * same activity so calls can chain.
     */
    private static Activity grid(Activity home) {
        RecyclerView grid = home.findViewById(R.id.recycler);
        Host.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return home;
    }

    /** Showtimes of the home grid's film at POS, its first date's times loaded. */
    private static Activity showtimesOf(int pos) throws Exception {
        // POS indexes the unfiltered grid, because home() clears the filters first.
        Activity home = home();
        Host.tap(home.findViewById(R.id.recycler), pos);
        return showtimes(next(Showtimes.class));
    }

    /** The app's own texts as shown: HOME's drawer item and logo, its first film's Showtimes and seat-category alert. */
    private static void ownTexts(Activity home, String coming, int logo, String book, String category) throws Exception {
        assertEquals(coming, ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_coming).getTitle().toString());
        // getCreatedFromResId gives the resource the logo drawable was loaded from, so the check
        // tells logo from logo_ar.
        assertEquals(logo, shadowOf(((ImageView) home.findViewById(R.id.ivLogo)).getDrawable()).getCreatedFromResId());
        Host.tap(home.findViewById(R.id.recycler), 0);
        Activity st = showtimes(next(Showtimes.class));
        assertEquals(book, text(st, R.id.btn_book_ticket));
        // Proceed with no category chosen must show the select-category alert, whose text is
        // compared with CATEGORY.
        category(st).findViewById(R.id.catProced).performClick();
        assertEquals(category, alert());
    }

    private static Activity showtimes(Activity st) {
        // Showtimes counts as loaded once at least one cinema row has been added.
        ViewGroup cinemas = st.findViewById(R.id.cinemasContainer);
        Host.waitFor(() -> cinemas.getChildCount() > 0);
        return st;
    }

    private static Activity details(Activity md) {
        // Details count as loaded once the synopsis text is non-empty.
        Host.waitFor(() -> text(md, R.id.tvSynp).length() > 0);
        return md;
    }

    /**
     * The play button is found as the second child of the poster image's parent, not by id, so a
     * change to that layout changes which view is clicked.
     */
    private static void play(Activity md) {
        ((ViewGroup) md.findViewById(R.id.ivMovImage).getParent()).getChildAt(1).performClick();
    }

    /** Taps the first show time, accepts the notice, and returns the seat category dialog. */
    private static Dialog category(Activity st) {
        notice(st).findViewById(R.id.tvAccept).performClick();
        // Until the seat types reply arrives, the notice is still the latest dialog, so the wait
        // polls for one that holds the category list.
        Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rlvCategory) != null);
        Dialog cat = ShadowDialog.getLatestDialog();
        RecyclerView rv = cat.findViewById(R.id.rlvCategory);
        Host.waitFor(() -> rv.getChildCount() > 0);
        // Every call asserts this rules text, so this helper works only with a seat types reply
        // that has notes.
        assertTrue(((TextView) cat.findViewById(R.id.tvseatrules)).getText().toString().startsWith("Seating rules"));
        return cat;
    }

    /** Taps the first show time; returns the notice it shows. */
    private static Dialog notice(Activity st) {
        // cinema() toggles the header, so calling notice() on a screen whose first cinema is
        // already expanded would collapse it instead.
        cinema(st, 0);
        // findViewById returns the first rvShowTimes in the tree, which belongs to the first
        // cinema, the one just expanded.
        RecyclerView times = st.findViewById(R.id.cinemasContainer).findViewById(R.id.rvShowTimes);
        Host.waitFor(() -> times.findViewHolderForAdapterPosition(0) != null);
        times.findViewHolderForAdapterPosition(0).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the header of the show-time list's cinema I. */
    private static void cinema(Activity st, int i) {
        ((ViewGroup) st.findViewById(R.id.cinemaLinearContainer)).getChildAt(i).performClick();
        // Idling runs the pending main-looper tasks, so the expanded or collapsed rows are laid
        // out before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens filter group ROW and ticks its option ITEM. */
    private static void pick(Activity f, int row, int item) {
        // ROW is an adapter position in the group list. Tapping the group's title shows its option
        // list, and ITEM is the option's position in that list.
        RecyclerView groups = f.findViewById(R.id.recycler_filter_options);
        Host.waitFor(() -> groups.findViewHolderForAdapterPosition(row) != null);
        View g = groups.findViewHolderForAdapterPosition(row).itemView;
        g.findViewById(R.id.tv_location_tittle).performClick();
        RecyclerView options = g.findViewById(R.id.rclview);
        Host.tap(options, item);
    }

    private static Activity next(Class<? extends Activity> cls) throws Exception {
        // Host.follow gives the next started activity, and the class check fails at once if the
        // app went to another screen.
        Activity a = Host.follow();
        assertEquals(cls, a.getClass());
        return a;
    }

    /** The banner page showing TITLE. */
    private static View page(ViewPager p, String title) {
        // Only the pager's attached children are searched, so a page that is not attached counts
        // as missing.
        for (int i = 0; i < p.getChildCount(); i++) if (Host.texts(p.getChildAt(i)).contains(title)) return p.getChildAt(i);
        throw new AssertionError("no banner page " + title);
    }

    /** The message of the alert on top (Utility.alerts). */
    private static String alert() {
        // The method returns null if there is no dialog, if the latest one is dismissed, or if it
        // has no tvDialog view; waitFor treats each of these as "not yet".
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d == null || !d.isShowing() ? null : d.findViewById(R.id.tvDialog);
        return msg == null ? null : msg.getText().toString();
    }
}
