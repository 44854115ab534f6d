package com.talsaro.riding.run;

import android.view.View;
import android.widget.AdapterView;

import com.talsaro.riding.run.outer.domain.RunObject;

class RubbishItemClickListener implements AdapterView.OnItemClickListener {
    final RubbishActivity activity;

    RubbishItemClickListener(RubbishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showRestoreDialog((RunObject) activity.adapter.getItem(position));
    }
}
