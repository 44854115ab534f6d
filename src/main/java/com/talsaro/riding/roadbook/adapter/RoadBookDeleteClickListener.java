package com.talsaro.riding.roadbook.adapter;

import android.view.View;

import com.talsaro.riding.roadbook.RoadBook;

class RoadBookDeleteClickListener implements View.OnClickListener {
    final RoadBookAdapter adapter;
    final RoadBook roadBook;

    RoadBookDeleteClickListener(RoadBookAdapter adapter, RoadBook roadBook) {
        this.adapter = adapter;
        this.roadBook = roadBook;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteListener.onDelete(roadBook);
    }
}
