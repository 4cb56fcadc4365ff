package com.privozo.presidencycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollingActivityTest {

    @Test
    public void launcherShowsToolbarAndFiveTabsWithTheirFragments() {
        ScrollingActivity activity = AppHarness.launch();

        assertEquals("Presidency College", activity.getSupportActionBar().getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        Class<?>[] fragments = {OneFragment.class, CourseFragment.class, FacultyFragment.class,
                PlacementFragment.class, ResourcesFragment.class};
        String[] titles = {"Home", "Courses", "Faculty", "Placements", "Resources"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            Fragment shown = AppHarness.showTab(activity, i);
            assertTrue(fragments[i].isInstance(shown));
            assertTrue(shown.isResumed());
        }
    }
}
