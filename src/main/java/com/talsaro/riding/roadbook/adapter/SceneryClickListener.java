package com.talsaro.riding.roadbook.adapter;

import android.view.View;

class SceneryClickListener implements View.OnClickListener {
    final SceneryAdapter adapter;
    final int position;

    SceneryClickListener(SceneryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onClick(adapter.getUri(position), position, v);
        }
    }
}
