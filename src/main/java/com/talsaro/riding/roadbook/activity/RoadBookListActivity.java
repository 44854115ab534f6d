/*
 * Shows a road book list for the type given in the intent by placing a RoadBookListFragment into
 * the layout container. The type "nearly" gets its own title and an empty-list tip, and every
 * other value, including a missing one, gets the classical title.
 */
package com.talsaro.riding.roadbook.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talsaro.riding.R;
import com.talsaro.riding.person.BaseActivity;

public class RoadBookListActivity extends BaseActivity {
    public static final String EXTRA_ROAD_BOOK_TYPE = "key_road_book_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_book_list);
        String type = getIntent().getStringExtra(EXTRA_ROAD_BOOK_TYPE);
        // A missing extra gives null, which is passed to the fragment unchanged and falls to the
        // else branch below.
        RoadBookListFragment fragment = new RoadBookListFragment(type);
        if ("nearly".equals(type)) {
            setTitle(getString(R.string.nearly_road_book));
            fragment.setEmptyTip(true, getString(R.string.create_first_road_book_of_city));
        } else {
            setTitle(getString(R.string.classical_road_book));
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.road_book_list_fragment, fragment);
        transaction.commit();
    }
}
