/*
 * Robolectric tests that run the app's screens against a local search server, started once per
 * class. search() opens MainActivity, points its static base URL at that server and submits a
 * query. It then builds the Result activity that the submission asked for and waits for the
 * loading dialog to close. The helpers read cards from the RecyclerView's laid-out children, so
 * the tall h2000dp qualifier lets every expected row be laid out. The tests cover URL building,
 * card order and contents, empty and failed replies, the toolbar search, Detail, the magnet button
 * and the messaging service registrations.
 */
package app.com.torrentdownloadpremium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import searchapi.SearchServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AppTest {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes any free port, and search() reads the chosen port back from the server's
        // address.
        server = SearchServer.start(0);
    }

    /** Submits the query in MainActivity (pointed at the in-process stand-in, if any) and starts the Result it asks for. */
    static Result search(String query) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This must come after setup, because MainActivity.onCreate resets url from the string
        // resource. It must also come before the submit, which copies url into MainActivity.q.
        if (server != null) MainActivity.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ((SearchView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).setQuery(query, true);
        // Under Robolectric the intent is only recorded, so a Result is built from it here and run
        // through its lifecycle.
        Result result = Robolectric.buildActivity(Result.class, shadowOf(main).getNextStartedActivity()).setup().get();
        awaitReply();
        return result;
    }

    /** Runs the main looper until the "Loading Torrents..." dialog is gone. */
    static void awaitReply() throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds. The sleep lets the network reply
        // arrive, and the idle runs whatever it posted to the main thread. A dialog must already
        // exist, or getLatestDialog gives null here.
        for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle, so work posted while the dialog closed has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getChildAt gives null past the last laid-out card, and titles() stops on that null.
     */
    static View card(Result result, int position) {
        return ((RecyclerView) result.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> titles(Result result) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; card(result, i) != null; i++) titles.add(text(card(result, i), R.id.title));
        return titles;
    }

    @Test
    public void mainActivitySubmitBuildsUrlAndStartsResult() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.onQueryTextSubmit(""));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.onQueryTextSubmit("big 'buck' \"bunny\""));
        // The quotes are kept out of the encoding and then stripped, so the spaces become %20 and
        // the quotes vanish. The host here is the url string resource, because this test never
        // repoints url.
        assertEquals("http://127.0.0.1:8642/search/big%20buck%20bunny&k=YOUR_API_KEY", MainActivity.q);
        assertEquals(Result.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultShowsOneCardPerMatchingRowInOrder() throws Exception {
        Result result = search("linux");
        assertEquals(List.of("Ubuntu Linux 24.04 Desktop ISO", "Debian Linux 12 Netinst", "Arch Linux 2024.11.01"), titles(result));
        View first = card(result, 0);
        assertEquals(List.of("2024-04-25", "1520", "87", "5.7 GB", "canonical"), List.of(text(first, R.id.date),
                text(first, R.id.seeder), text(first, R.id.leecher), text(first, R.id.size), text(first, R.id.uploader)));
        assertFalse(result.isFinishing());
    }

    @Test
    public void noMatchOrHttpErrorToastsAndFinishes() throws Exception {
        // When no row matches, a toast is shown and Result finishes itself.
        assertTrue(search("no such torrent").isFinishing());
        assertEquals("No results available!", ShadowToast.getTextOfLatestToast());

        Result failed = search("linux");
        // The next request path starts with /missing/search/, which the server answers with 404.
        // That error makes the second toast, after the no-match one.
        MainActivity.url += "missing/";
        failed.onQueryTextSubmit("linux");
        awaitReply();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(failed.isFinishing());
    }

    @Test
    public void toolbarSearchReplacesRowsAndEmptySubmitLoadsNothing() throws Exception {
        Result result = search("linux");
        Toolbar toolbar = result.findViewById(R.id.toolbar_main);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("big buck", true);
        // Right after the submit, before any reply, position 0 is already empty, so the old rows
        // are cleared first.
        assertNull(((RecyclerView) result.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0));
        awaitReply();
        assertEquals(List.of("Big Buck Bunny 1080p", "Big Buck Bunny Soundtrack"), titles(result));

        // The dialog record is cleared, so the null check below shows that the empty submit opened
        // no loading dialog.
        ShadowDialog.reset();
        assertFalse(result.onQueryTextSubmit(""));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cardClickOpensDetailWithThatRow() throws Exception {
        Result result = search("debian");
        card(result, 0).performClick();
        Intent intent = shadowOf(result).getNextStartedActivity();
        assertEquals("Debian network installer", intent.getStringExtra("link"));

        Detail detail = Robolectric.buildActivity(Detail.class, intent).setup().get();
        View shown = detail.findViewById(R.id.torrent_card);
        // The detail card takes the clicked card's transition name, which lets the two cards be
        // paired in a shared-element transition.
        assertEquals(card(result, 0).getTransitionName(), shown.getTransitionName());
        assertEquals("Debian Linux 12 Netinst", text(shown, R.id.title));
        assertEquals("628 MB", text(shown, R.id.size));
        assertEquals("Debian network installer", text(detail.getWindow().getDecorView(), R.id.description));
    }

    @Test
    public void magnetButtonOpensMagnetOrMarket() throws Exception {
        Result result = search("big buck bunny");
        assertEquals(View.GONE, card(result, 1).findViewById(R.id.link).getVisibility());
        View magnet = card(result, 0).findViewById(R.id.link);
        magnet.performClick();
        Intent view = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("magnet:?xt=urn:btih:dd8255ecdc7ca55fb0bbf81323d87062db1f6d1c", view.getDataString());

        // No torrent client and no market: only the toast; then only the market takes its intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        magnet.performClick();
        assertNull(shadowOf(result).getNextStartedActivity());
        // This resolver matches only the exact market intent, so the magnet intent still finds no
        // handler.
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.android.vending";
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.delphicoder.flud"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(marketIntent, market);
        magnet.performClick();
        assertEquals("No torrent client installed ..\n Please download ", ShadowToast.getTextOfLatestToast());
        assertEquals(marketIntent.getData(), shadowOf(result).getNextStartedActivity().getData());
    }

    @Test
    public void firebaseServicesAreRegisteredForMessagingEvents() {
        // Each service must declare this action in the manifest. Any other registration would
        // break the set equality.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("app.com.torrentdownloadpremium");
        Set<String> names = new java.util.HashSet<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(event, 0))
            names.add(info.serviceInfo.name);
        assertEquals(Set.of(MyFirebaseMessagingService.class.getName(), MyFirebaseInstanceIDService.class.getName()), names);
    }
}
