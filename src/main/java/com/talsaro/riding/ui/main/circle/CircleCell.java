/*
 * A list cell that shows one circle: its network-loaded avatar, its name, the latest topic text
 * rendered with emoticons, and a notify marker. initViews looks up the child views and makes the
 * whole row clickable. bind fills those views from a CircleInfo and keeps that CircleInfo, so a
 * tap can open the circle's URL through ChallengeNavigator.
 */
package com.talsaro.riding.ui.main.circle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.common.widget.BaseOverlay;
import com.talsaro.common.widget.NetImageView;
import com.talsaro.riding.R;
import com.talsaro.riding.ui.main.tabchallenge.ChallengeNavigator;
import com.talsaro.riding.ui.widget.EmoticonTextView;

public class CircleCell extends BaseOverlay implements View.OnClickListener {
    private NetImageView avatarView;
    private TextView titleView;
    private TextView notifyView;
    /**
     * Set by bind and read by onClick; a recycled cell holds whichever circle it was bound to most
     * recently.
     */
    public CircleInfo circle;
    private EmoticonTextView descView;

    public CircleCell(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected void initViews() {
        avatarView = (NetImageView)rootView.findViewById(R.id.image_avatar);
        titleView = (TextView)rootView.findViewById(R.id.label_title);
        descView= (EmoticonTextView) rootView.findViewById(R.id.label_desc);
        notifyView = (TextView)rootView.findViewById(R.id.label_notify);
        rootView.setOnClickListener(this);
    }

    public void bind(CircleInfo circleInfo) {
        circle = circleInfo;
        avatarView.setNetImage(circleInfo.getIconImage());
        titleView.setText(circleInfo.name);
        descView.setEmoticonText(circleInfo.latestTopicContent);
        // GONE rather than INVISIBLE, so a row without a pending notice does not reserve the
        // marker's space.
        if (circleInfo.notify) {
            notifyView.setVisibility(View.VISIBLE);
        } else {
            notifyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cell_tab_circle;
    }

    @Override
    public void onClick(View view) {
        // Opens the URL of the circle from the most recent bind.
        ChallengeNavigator.open(getContext(), circle.circleUrl);
    }
}
