package com.privozo.presidencycollege;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import collegeserver.CollegeServer;

/**
 * The start command (mvn -q test -Dtest=StartApp): starts the server stand-in, launches the app as
 * its host does and prints what each of the five tabs shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        CollegeServer server = AppHarness.startServer();
        try {
            ScrollingActivity activity = AppHarness.launch();
            TabLayout tabs = activity.findViewById(R.id.tabs);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                final RecyclerView list = AppHarness.showTab(activity, i).getView().findViewById(R.id.recyclerview);
                AppHarness.idleUntil(() -> list.getChildCount() > 0);
                System.out.println("== " + tabs.getTabAt(i).getText());
                for (String row : AppHarness.rows(list)) {
                    System.out.println("   " + row);
                }
            }
        } finally {
            server.stop();
        }
    }
}
