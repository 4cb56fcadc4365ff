package com.privozo.presidencycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollingActivityTest {

    @Test
    public void launcherShowsFiveTabsWithTheirFragments() {
        ScrollingActivity activity = Robolectric.buildActivity(ScrollingActivity.class).setup().get();

        assertEquals("Presidency College", activity.getSupportActionBar().getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Class<?>[] fragments = {OneFragment.class, CourseFragment.class, FacultyFragment.class,
                PlacementFragment.class, ResourcesFragment.class};
        String[] titles = {"Home", "Courses", "Faculty", "Placements", "Resources"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            pager.setCurrentItem(i, false);
            Fragment shown = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            assertTrue(fragments[i].isInstance(shown));
            assertTrue(shown.isResumed());
        }
    }
}
