package com.privozo.presidencycollege;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a toolbar over five tabs, one fragment each, and the menu item that opens the
 * admission form. The fragments and their rows cast their context to this class.
 */
public class ScrollingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new OneFragment(), "Home");
        adapter.addFrag(new CourseFragment(), "Courses");
        adapter.addFrag(new FacultyFragment(), "Faculty");
        adapter.addFrag(new PlacementFragment(), "Placements");
        adapter.addFrag(new ResourcesFragment(), "Resources");
        viewPager.setAdapter(adapter);
        // The tabs load once per view, so every tab keeps its view while another is shown.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_admission) {
            startActivity(new Intent(this, AdmissionActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pager adapter that keeps fragments and titles in two parallel lists, so an index refers to
     * the same page in both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        @Override
        public Fragment getItem(int position)
        {
           // position must be below getCount(), or the list throws.
           return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        /**
         * Each fragment receives its title under the key "hd". Calling addFrag before the fragment
         * is attached lets setArguments succeed.
         */
        public void addFrag(Fragment fragment, String title)
        {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);

            Bundle bundle = new Bundle();
            bundle.putString("hd",title);
            fragment.setArguments(bundle);
        }
        @Override
        public CharSequence getPageTitle(int position)
        {
            return mFragmentTitleList.get(position);
        }
    }
}
