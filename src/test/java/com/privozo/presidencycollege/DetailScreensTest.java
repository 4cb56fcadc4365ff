/*
 * Tests the three detail screens, ContactActivity, PlacementActivity and ResourcesActivity. Each
 * screen is reached either from a tab's card or built directly with a "typc" extra, and reads from
 * a CollegeServer fed tab-separated data lines. Each test waits on the main looper until Volley's
 * answer has filled the screen's ListView, then reads its rows as joined texts. Further checks
 * cover image loading, entries without a subheading being dropped, reopening a screen adding no
 * NetworkDispatcher threads, and a down server closing the loading dialog while leaving the list
 * empty.
 */
package com.privozo.presidencycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import collegeserver.CollegeServer;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    /**
     * Null in tests that need no server; otherwise stopped after the test so the port is free for
     * the next one.
     */
    private CollegeServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Taps the first row of a tab and returns the intent it starts. */
    private Intent tapFirstRow(int tab) throws Exception {
        ScrollingActivity activity = AppHarness.launch();
        // Tab numbers follow the pager order: 1 is Courses, 3 Placements and 4 Resources.
        final RecyclerView list = AppHarness.showTab(activity, tab).getView().findViewById(R.id.recyclerview);
        // A click needs a bound row, so this waits until the RecyclerView has children.
        AppHarness.idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.cardview).performClick();
        // Null if the click started nothing, which the callers' asserts then fail on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<String> loadedRows(Activity screen) throws Exception {
        // Waits for at least one row, so a screen that loads nothing times out after
        // AppHarness.idleUntil's ten seconds.
        final ListView list = screen.findViewById(R.id.listview);
        AppHarness.idleUntil(() -> list.getChildCount() > 0);
        return AppHarness.rows(list);
    }

    private static <T extends Activity> T open(Class<T> screen, String typc) {
        // Builds the screen straight from an intent that holds only typc, with no tab and no imgi
        // extra.
        return Robolectric.buildActivity(screen, new Intent().putExtra("typc", typc)).setup().get();
    }

    @Test
    public void courseCardOpensTheCourseDetails() throws Exception {
        // Each data line holds, separated by tabs, the endpoint, the typc value the entry belongs
        // to (empty for tab lists), then name=value fields. The BBA entry must not show on the BCA
        // screen.
        server = AppHarness.startServer("course.php\t\thdng=BCA\tshdng=Three years",
                "cont.php\tBCA\thdng=Duration\tshdng=Six semesters", "cont.php\tBBA\thdng=Duration\tshdng=Other");
        // Tab 1 is Courses; its first card, BCA, is passed on as typc.
        Intent intent = tapFirstRow(1);
        assertEquals(ContactActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("BCA", intent.getStringExtra("typc"));

        ContactActivity details = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        assertEquals("BCA", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("Duration | Six semesters"), loadedRows(details));
    }

    @Test
    public void placementRowOpensItsDetailsUnderTheLogo() throws Exception {
        // The placement card also passes the logo URL as imgi, and the detail screen loads it into
        // rankim.
        server = AppHarness.startServer("placement.php\t\tcud=" + AppHarness.IMG + "orange.png\thdng=Harbor Bank\tshdng=9 placed\tph=2",
                "detim.php\tHarbor Bank\thdng=Package\tshdng=3.8 lakh");
        Intent intent = tapFirstRow(3);
        assertEquals(PlacementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Harbor Bank", intent.getStringExtra("typc"));
        assertEquals(AppHarness.IMG + "orange.png", intent.getStringExtra("imgi"));

        PlacementActivity details = Robolectric.buildActivity(PlacementActivity.class, intent).setup().get();
        assertEquals("Harbor Bank", ((TextView) details.findViewById(R.id.title)).getText().toString());
        AppHarness.assertImageLoads(details.findViewById(R.id.rankim));
        assertEquals(Arrays.asList("Package | 3.8 lakh"), loadedRows(details));
    }

    @Test
    public void placementDetailsOpenedAgainStartNoMoreRequestThreads() {
        // This first open may start the dispatcher threads. Counting after it means the three
        // later opens must add none. No server is needed, since only threads are counted.
        open(PlacementActivity.class, "Harbor Bank");
        long threads = requestThreads();
        for (int i = 0; i < 3; i++) {
            open(PlacementActivity.class, "Harbor Bank");
        }
        assertEquals(threads, requestThreads());
    }

    private static long requestThreads() {
        // Volley's NetworkDispatcher is a Thread subclass, so this counts the live dispatcher
        // threads of every queue in the process.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void resourceCardOpensRowsWithHeadingTextAndImage() throws Exception {
        // deti.php entries carry their own image URL in imgurl, which is shown in each row's
        // rankim.
        server = AppHarness.startServer("resources.php\t\thdng=Library\tshdng=Books",
                "deti.php\tLibrary\thdng=Reading room\tshdng=200 seats\timgurl=" + AppHarness.IMG + "blue.png");
        Intent intent = tapFirstRow(4);
        assertEquals(ResourcesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Library", intent.getStringExtra("typc"));

        ResourcesActivity details = Robolectric.buildActivity(ResourcesActivity.class, intent).setup().get();
        assertEquals("Library", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("Reading room | 200 seats"), loadedRows(details));
        AppHarness.assertImageLoads(((ListView) details.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.rankim));
    }

    @Test
    public void detailScreensDropAnEntryWithoutSubheading() throws Exception {
        // For each of the three endpoints, one entry has shdng and one lacks it; only the first
        // may be shown.
        server = AppHarness.startServer("cont.php\tBCA\thdng=Duration\tshdng=Six semesters", "cont.php\tBCA\thdng=Fees",
                "detim.php\tHarbor Bank\thdng=Package\tshdng=3.8 lakh", "detim.php\tHarbor Bank\thdng=Role",
                "deti.php\tLibrary\thdng=Reading room\tshdng=200 seats\timgurl=" + AppHarness.IMG + "blue.png",
                "deti.php\tLibrary\thdng=Archive\timgurl=" + AppHarness.IMG + "blue.png");
        assertEquals(Arrays.asList("Duration | Six semesters"), loadedRows(open(ContactActivity.class, "BCA")));
        assertEquals(Arrays.asList("Package | 3.8 lakh"), loadedRows(open(PlacementActivity.class, "Harbor Bank")));
        assertEquals(Arrays.asList("Reading room | 200 seats"), loadedRows(open(ResourcesActivity.class, "Library")));
    }

    @Test
    public void serverDownClosesTheLoadingDialogAndUpStillCloses() throws Exception {
        // No server is started, so each screen's request fails.
        List<Class<? extends Activity>> screens = Arrays.asList(ContactActivity.class, PlacementActivity.class, ResourcesActivity.class);
        for (int i = 0; i < screens.size(); i++) {
            Activity details = open(screens.get(i), "BCA");
            // Shown dialogs add up across the loop, one per screen as it opens, so the i-th screen
            // brings the count to i + 1.
            assertEquals(i + 1, ShadowDialog.getShownDialogs().size());
            final Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof ProgressDialog);
            // The loading dialog closes after the failed request, leaving the list empty and the
            // screen open until Up is pressed.
            AppHarness.idleUntil(() -> !loading.isShowing());
            assertEquals(0, ((ListView) details.findViewById(R.id.listview)).getCount());
            assertFalse(details.isFinishing());
            shadowOf(details).clickMenuItem(android.R.id.home);
            assertTrue(details.isFinishing());
        }
    }
}
