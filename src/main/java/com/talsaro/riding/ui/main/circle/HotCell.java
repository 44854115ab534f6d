/*
 * A list cell for a hot activity. initViews finds the title, description and glance views and
 * makes the row clickable. bind copies a HotActivity's text into those views and keeps the
 * activity, and a tap hands its action to ChallengeNavigator.
 */
package com.talsaro.riding.ui.main.circle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.common.widget.BaseOverlay;
import com.talsaro.riding.R;
import com.talsaro.riding.ui.main.tabchallenge.ChallengeNavigator;

public class HotCell extends BaseOverlay implements View.OnClickListener {
    private TextView titleView;
    /**
     * Holds the activity from the most recent bind; onClick reads its action.
     */
    public HotActivity hot;
    private TextView descView;
    private TextView glanceView;

    public HotCell(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.label_title);
        descView = (TextView)rootView.findViewById(R.id.label_desc);
        glanceView = (TextView)rootView.findViewById(R.id.label_glance);
        rootView.setOnClickListener(this);
    }

    public void bind(HotActivity hotActivity) {
        hot = hotActivity;
        titleView.setText(hotActivity.title);
        descView.setText(hotActivity.desc);
        glanceView.setText(hotActivity.glance);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cell_circle_hot_activity;
    }

    @Override
    public void onClick(View view) {
        ChallengeNavigator.open(getContext(), hot.action);
    }
}
