package com.talsaro.riding.roadbook.activity;

import android.content.Intent;

import com.talsaro.riding.roadbook.RoadBook;

/**
 * 我的车迹：点击打开编辑页面
 */
class MineRoadBookListener implements RoadBookListFragment.OnRoadBookClickListener {
    final RoadBookMineActivity activity;

    MineRoadBookListener(RoadBookMineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoadBookClick(RoadBook roadBook) {
        Intent intent = new Intent(activity, RoadBookEditActivity.class);
        intent.putExtra(RoadBookEditActivity.EXTRA_ROAD_BOOK_ID, roadBook.getId());
        intent.putExtra(RoadBookEditActivity.EXTRA_TITLE, roadBook.getTitle());
        intent.putExtra(RoadBookEditActivity.EXTRA_CONTENT, roadBook.getContent());
        intent.putExtra(RoadBookEditActivity.EXTRA_COVER_URI, roadBook.getCover_url());
        intent.putExtra(RoadBookEditActivity.EXTRA_MAP_URI, roadBook.getMap_url());
        intent.putStringArrayListExtra(RoadBookEditActivity.EXTRA_SCENERY_LIST, roadBook.getScenery_urls());
        activity.startActivity(intent);
    }
}
