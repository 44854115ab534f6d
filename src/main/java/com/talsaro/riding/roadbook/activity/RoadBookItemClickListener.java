package com.talsaro.riding.roadbook.activity;

import android.view.View;
import android.widget.AdapterView;

class RoadBookItemClickListener implements AdapterView.OnItemClickListener {
    final RoadBookListFragment fragment;

    RoadBookItemClickListener(RoadBookListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openRoadBook(position);
    }
}
