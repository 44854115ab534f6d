package com.talsaro.riding.roadbook.adapter;

import android.view.View;

class SceneryRemoveClickListener implements View.OnClickListener {
    final SceneryAdapter adapter;
    final int position;

    SceneryRemoveClickListener(SceneryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onDelete(position);
        }
    }
}
