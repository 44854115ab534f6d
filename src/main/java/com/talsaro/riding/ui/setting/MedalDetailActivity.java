/*
 * Shows one swipeable page per medal and opens on the medal the caller chose. start stores the
 * wanted key in a static field and launches the activity. onCreate then reads a cached medal JSON
 * string from app config, decodes it with StringCodec and builds a MedalPageFragment for each
 * medal, passing its index and the total. While building, it records the index whose key matches
 * and counts medals with status 1. The navigation methods move the pager by one page or to a given
 * position, and refreshCurrent asks the page on screen to refresh.
 */
package com.talsaro.riding.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.utils.StringCodec;
import com.talsaro.riding.main.domain.Medal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MedalDetailActivity extends AppCompatActivity implements PageNavigator {
    private DetailPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ArrayList<MedalPageFragment> medalPages;
    /**
     * Number of medals with status 1 in the cached array, counted once in onCreate.
     */
    private int obtainedCount;
    // Key of the medal to show first; set by start().
    private static String selectedKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_detail);

        // Stays 0 when no key matches, so the pager then opens on the first medal.
        int selectedIndex = 0;
        medalPages = new ArrayList<>();

        String json = AppConfig.getInstance().getString("prefs_medal_json", "");
        String jsonDecoded = StringCodec.decode(json);
        JSONArray medalsJsonArray;
        // A JSONException is caught below, leaving only the pages built before the failure,
        // possibly none.
        try {
            medalsJsonArray = new JSONArray(jsonDecoded);
            Medal medal;
            MedalPageFragment medalPage;
            Gson gson = new Gson();
            for (int i = 0; i < medalsJsonArray.length(); i++) {
                medal = gson.fromJson(medalsJsonArray.optJSONObject(i).toString(), Medal.class);
                // Each page learns its position and the total, for example index 2 of 5.
                medalPage = new MedalPageFragment(medal, i, medalsJsonArray.length());
                medalPages.add(medalPage);
                // If several medals share the key, the last match wins.
                if (medal.getKey().equals(selectedKey)) {
                    selectedIndex = i;
                }
                if (medal.getStatus() == 1) {
                    obtainedCount++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            this.setSupportActionBar(toolbar);
        }
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.container);
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            // Set after the adapter so the pager opens directly on the selected medal.
            viewPager.setCurrentItem(selectedIndex);
        }
    }

    public static void start(Context activity, String medalKey) {
        Intent intent = new Intent();
        // The key travels through a static field rather than Intent extras, so it must be set
        // before startActivity for onCreate to read it.
        selectedKey = medalKey;
        intent.setClass(activity, MedalDetailActivity.class);
        activity.startActivity(intent);
    }

    public int getObtainedCount() {
        return obtainedCount;
    }

    public void selectPrevious() {
        // ViewPager clamps an out-of-range index, so stepping back from the first page stays on
        // it.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    public void selectNext() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void goToPage(int position) {
        viewPager.setCurrentItem(position);
    }

    public void refreshCurrent(String medalKey) {
        // The pager's current index is also the page's position in medalPages, because the adapter
        // serves that list directly.
        medalPages.get(viewPager.getCurrentItem()).refresh();
    }

    public class DetailPagerAdapter extends FragmentPagerAdapter {
        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position i is the fragment built for the i-th medal of the cached array.
            return medalPages.get(position);
        }

        @Override
        public int getCount() {
            return medalPages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }
}
