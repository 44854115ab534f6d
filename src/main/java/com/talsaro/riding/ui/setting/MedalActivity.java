/*
 * Shows the user's medals in two tabbed pages, obtained and unobtained, each backed by its own
 * MedalListFragment. onCreate creates both fragments and empty medal lists, then wires up the
 * toolbar, the pager adapter and the tab strip before calling loadHonors, which posts the user id
 * with a callback holding this activity. distributeMedals turns a JSON array into Medal objects,
 * splits them by status into the two lists and hands each list to its fragment. The fragments
 * exist from onCreate onward, so a later distributeMedals call always has targets.
 */
package com.talsaro.riding.ui.setting;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.main.domain.Medal;

import java.util.ArrayList;

import org.json.JSONArray;

public class MedalActivity extends AppCompatActivity {
    private static final String HONOR_URL = "http://u-api.medal-service.example/sport/get_user_honor_v2";

    Snackbar snackbar;
    private MedalPagerAdapter pagerAdapter;
    ViewPager viewPager;

    /**
     * Created once in onCreate and returned by the adapter for positions 0 and 1, so these same
     * instances later receive the medal lists.
     */
    private MedalListFragment obtainedFragment;
    private MedalListFragment unobtainedFragment;

    private ArrayList<Medal> unobtainedMedals;
    private ArrayList<Medal> obtainedMedals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal);
        obtainedFragment = new MedalListFragment();
        unobtainedFragment = new MedalListFragment();
        // The lists start empty here, and distributeMedals only appends to them.
        unobtainedMedals = new ArrayList<>();
        obtainedMedals = new ArrayList<>();
        // Set up the toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        this.setSupportActionBar(toolbar);
        // Create the adapter that will return a fragment for each of the two
        // sections of the activity.
        pagerAdapter = new MedalPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById(R.id.container);
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        if (tabLayout != null) {
            // Linking after the adapter is set lets the tab strip take its labels from
            // getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
        }
        loadHonors();
    }

    public void loadHonors() {
        // The request carries only the current user id taken from the app-wide config.
        YDHttpParams params = new YDHttpParams("user_id", AppConfig.getInstance().getUserId());
        HonorRequestCallback callback = new HonorRequestCallback(this);
        YDNetWorkBase.getInstance().post2(HONOR_URL, params, callback);
    }

    final void distributeMedals(JSONArray medalsJsonArray) {
        Medal medal;
        Gson gson = new Gson();
        // Each element is parsed into a Medal by Gson; status 1 goes to the obtained list and any
        // other value to the unobtained list, so statuses 1, 0, 1 give two obtained and one
        // unobtained.
        for (int i = 0; i < medalsJsonArray.length(); i++) {
            medal = gson.fromJson(medalsJsonArray.optJSONObject(i).toString(), Medal.class);
            // Status 1 marks a medal the user has already obtained.
            if (medal.getStatus() == 1) {
                obtainedMedals.add(medal);
            } else {
                unobtainedMedals.add(medal);
            }
        }
        // The lists are passed on only after the whole loop, so each fragment gets its full set in
        // a single call.
        obtainedFragment.setMedals(obtainedMedals);
        unobtainedFragment.setMedals(unobtainedMedals);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button behaves like the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class MedalPagerAdapter extends FragmentPagerAdapter {
        public MedalPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 maps to the unobtained fragment, while getCount keeps
            // positions to 0 and 1.
            return position == 0 ? obtainedFragment : unobtainedFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 titles the obtained tab and 1 the unobtained tab; any other position
            // returns null.
            String title = null;
            switch (position) {
                case 0:
                    title = "已领取勋章";
                    break;
                case 1:
                    title = "未领取勋章";
                    break;
            }
            return title;
        }
    }
}
