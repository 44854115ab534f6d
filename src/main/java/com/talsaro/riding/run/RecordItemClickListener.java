package com.talsaro.riding.run;

import android.view.View;
import android.widget.AdapterView;

import com.talsaro.riding.run.outer.domain.Item;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.ui.review.ActivityRecordReview;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final RunRecordView view;

    RecordItemClickListener(RunRecordView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        Item item = view.adapter.getItemAt(position);
        if (view.showArrow && item.type == Item.ITEM) {
            RunObject run = item.object;
            ActivityRecordReview.start(view.getContext(), run.getLocal_id(), (int) run.getKind_id(), -1);
        }
    }
}
