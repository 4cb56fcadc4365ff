/*
 * Tests the five tabs of ScrollingActivity. It checks that each tab's RecyclerView fills from a
 * CollegeServer, that photos and logos load, and how tabs behave with the server down and on pull
 * to refresh. It also checks that revisiting, rebuilding or pulling a tab never repeats an entry.
 * The helpers wait on the main looper through AppHarness.idleUntil: loadedTab until rows are
 * bound, settledTab until the progress bar is gone. Tab indexes follow the pager order Home,
 * Courses, Faculty, Placements, Resources.
 */
package com.privozo.presidencycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import collegeserver.CollegeServer;

@RunWith(RobolectricTestRunner.class)
public class ListTabsTest {

    /**
     * Null in tests that run with the server down; otherwise stopped after each test so the port
     * is free.
     */
    private CollegeServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Waits until at least one row is bound, so a tab that stays empty times out after ten
     * seconds.
     */
    private RecyclerView loadedTab(ScrollingActivity activity, int tab) throws Exception {
        final RecyclerView list = AppHarness.showTab(activity, tab).getView().findViewById(R.id.recyclerview);
        AppHarness.idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /** Shows a tab and waits until its load has ended, with rows or without. */
    private RecyclerView settledTab(ScrollingActivity activity, int tab) throws Exception {
        final View view = AppHarness.showTab(activity, tab).getView();
        // progressBar1 turning GONE marks the end of a load whether rows arrived or not, so this
        // also works with the server down.
        AppHarness.idleUntil(() -> view.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        return view.findViewById(R.id.recyclerview);
    }

    /** Pulls a tab down as a user does: the spinner shows and the tab's onRefresh runs. */
    private SwipeRefreshLayout pull(ScrollingActivity activity, int tab) {
        Fragment fragment = AppHarness.showTab(activity, tab);
        SwipeRefreshLayout swipe = fragment.getView().findViewById(R.id.swipe_refresh_layout);
        // The spinner is switched on by hand because onRefresh is called directly, and the tests
        // then check that the tab turns it off. The cast needs the fragment itself to be the
        // listener.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        return swipe;
    }

    @Test
    public void homeTabShowsHeadingOverSubheading() throws Exception {
        // Two details.php lines give two rows on the home tab, in the same order.
        server = AppHarness.startServer("details.php\t\thdng=Fest\tshdng=In February", "details.php\t\thdng=Exams\tshdng=In May");
        RecyclerView list = loadedTab(AppHarness.launch(), 0);
        assertEquals(Arrays.asList("Fest | In February", "Exams | In May"), AppHarness.rows(list));
    }

    @Test
    public void courseTabListsTheCourses() throws Exception {
        server = AppHarness.startServer("course.php\t\thdng=BCA\tshdng=Three years");
        RecyclerView list = loadedTab(AppHarness.launch(), 1);
        assertEquals(Arrays.asList("BCA | Three years"), AppHarness.rows(list));
    }

    @Test
    public void facultyTabShowsNameDesignationAndPhoto() throws Exception {
        // cud holds the photo URL that is loaded into the row's rankim.
        server = AppHarness.startServer("faculty.php\t\tcud=" + AppHarness.IMG + "blue.png\thdng=Dr. Rao\tshdng=Principal\tph=1");
        RecyclerView list = loadedTab(AppHarness.launch(), 2);
        assertEquals(Arrays.asList("Dr. Rao | Principal"), AppHarness.rows(list));
        AppHarness.assertImageLoads(list.getChildAt(0).findViewById(R.id.rankim));
    }

    @Test
    public void placementTabShowsCompaniesWithLogo() throws Exception {
        server = AppHarness.startServer("placement.php\t\tcud=" + AppHarness.IMG + "orange.png\thdng=Harbor Bank\tshdng=9 placed\tph=2");
        RecyclerView list = loadedTab(AppHarness.launch(), 3);
        assertEquals(Arrays.asList("Harbor Bank | 9 placed"), AppHarness.rows(list));
        AppHarness.assertImageLoads(list.getChildAt(0).findViewById(R.id.rankim));
    }

    @Test
    public void resourcesTabListsTheResources() throws Exception {
        server = AppHarness.startServer("resources.php\t\thdng=Library\tshdng=Books");
        RecyclerView list = loadedTab(AppHarness.launch(), 4);
        assertEquals(Arrays.asList("Library | Books"), AppHarness.rows(list));
    }

    @Test
    public void serverDownLeavesEmptyTabsThatLoadWhenPulled() throws Exception {
        // Launched before any server runs, so the first load of every tab fails.
        ScrollingActivity activity = AppHarness.launch();
        for (int tab = 0; tab < 5; tab++) {
            assertEquals(0, settledTab(activity, tab).getChildCount());
            SwipeRefreshLayout swipe = pull(activity, tab);
            // A pull with the server down also ends with no rows and the spinner off.
            assertEquals(0, settledTab(activity, tab).getChildCount());
            assertFalse(swipe.isRefreshing());
        }
        // With no lines, the server uses its own data file, so every tab has rows to load.
        server = AppHarness.startServer();
        for (int tab = 0; tab < 5; tab++) {
            SwipeRefreshLayout swipe = pull(activity, tab);
            // Waiting for rows proves that a pull reloads a tab whose first load failed.
            loadedTab(activity, tab);
            assertFalse(swipe.isRefreshing());
        }
    }

    @Test
    public void tabsVisitedAgainShowEachEntryOnce() throws Exception {
        server = AppHarness.startServer();
        ScrollingActivity activity = AppHarness.launch();
        List<List<String>> served = new ArrayList<>();
        for (int tab = 0; tab < 5; tab++) {
            // The first visit records the rows each tab shows.
            served.add(AppHarness.rows(loadedTab(activity, tab)));
        }
        for (int tab = 0; tab < 5; tab++) {
            // On the second visit, each tab keeps its view because of the pager's offscreen limit.
            // The rows must still match, and the adapter must hold exactly as many items as there
            // are rows, with no repeats.
            RecyclerView list = settledTab(activity, tab);
            assertEquals(served.get(tab).size(), list.getAdapter().getItemCount());
            assertEquals(served.get(tab), AppHarness.rows(list));
        }
    }

    @Test
    public void tabRebuiltAndPulledWhileLoadingShowsEachEntryOnce() throws Exception {
        server = AppHarness.startServer();
        ScrollingActivity activity = AppHarness.launch();
        FragmentManager fragments = activity.getSupportFragmentManager();
        for (int tab = 0; tab < 5; tab++) {
            int served = loadedTab(activity, tab).getAdapter().getItemCount();
            Fragment fragment = AppHarness.showTab(activity, tab);
            // Detaching and attaching rebuild the fragment's view while keeping the same instance.
            // The rebuilt view loads again, and the pull right after can overlap that load.
            fragments.beginTransaction().detach(fragment).commitNow();
            fragments.beginTransaction().attach(fragment).commitNow();
            ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
            RecyclerView list = loadedTab(activity, tab);
            // The sleep and idle let a second answer arrive; the count must still equal that of
            // the first load.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(served, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void pullOnAShownListOnlyStopsTheSpinner() throws Exception {
        server = AppHarness.startServer();
        ScrollingActivity activity = AppHarness.launch();
        for (int tab = 0; tab < 5; tab++) {
            RecyclerView list = loadedTab(activity, tab);
            int shown = list.getAdapter().getItemCount();
            // Pulling a list that already has rows must stop the spinner without adding or
            // removing entries.
            SwipeRefreshLayout swipe = pull(activity, tab);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(swipe.isRefreshing());
            assertEquals(shown, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void tabsKeepAnEntryWithoutSubheadingHalfFilled() throws Exception {
        // Each tab gets one entry without shdng; the home tab also keeps a full entry, so the
        // order of the two can be checked.
        server = AppHarness.startServer("details.php\t\thdng=Fest\tshdng=In February", "details.php\t\thdng=Exams",
                "course.php\t\thdng=BCA", "resources.php\t\thdng=Library",
                "faculty.php\t\tcud=" + AppHarness.IMG + "blue.png\thdng=Dr. Rao", "placement.php\t\tcud=" + AppHarness.IMG + "blue.png\thdng=Harbor Bank");
        ScrollingActivity activity = AppHarness.launch();
        // A missing subheading leaves its TextView empty, so rows() joins "Exams" and "" into
        // "Exams | ".
        String[][] shown = {{"Fest | In February", "Exams | "}, {"BCA | "}, {"Dr. Rao | "}, {"Harbor Bank | "}, {"Library | "}};
        for (int tab = 0; tab < 5; tab++) {
            assertEquals(Arrays.asList(shown[tab]), AppHarness.rows(loadedTab(activity, tab)));
        }
    }
}
