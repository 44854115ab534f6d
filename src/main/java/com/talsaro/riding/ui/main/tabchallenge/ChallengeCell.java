/*
 * Binds one challenge entry to a reusable cell view: initViews looks up the child views of the
 * inflated cell_challenge layout and gives both title labels the title font, and bind copies an
 * item's image, aspect ratio, duration, join count, title and status into them. The cell keeps the
 * item it last showed in challengeItem. bind compares against that item to skip reloading the type
 * icon and status flag when they would not change, and ChallengeClickListener reads it to find the
 * action to open.
 */
package com.talsaro.riding.ui.main.tabchallenge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.common.widget.BaseOverlay;
import com.talsaro.common.widget.FixWHImageView;
import com.talsaro.common.widget.NEImageView;
import com.talsaro.riding.R;
import com.talsaro.riding.common.FontManager;

public class ChallengeCell extends BaseOverlay {

    @Override
    protected int getLayoutId() {
        return R.layout.cell_challenge;
    }

    private FixWHImageView bgImage;

    private NEImageView statusImage;

    private TextView countLabel;

    private TextView durationLabel;

    private View titleLayout;

    private TextView titleLabel;
    private TextView subTitleLabel;

    private NEImageView typeIcon;

    /**
     * Item last passed to bind, and null until the first bind. It is package-visible so the click
     * listener can read the item's action.
     */
    ChallengeItem challengeItem;

    public ChallengeCell(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected void initViews() {
        bgImage = (FixWHImageView) rootView.findViewById(R.id.image_bg);
        statusImage = (NEImageView) rootView.findViewById(R.id.image_status);
        countLabel = (TextView) rootView.findViewById(R.id.label_num_count);
        durationLabel = (TextView) rootView.findViewById(R.id.label_duration);
        titleLayout = rootView.findViewById(R.id.vg_draw_title);
        titleLabel = (TextView) titleLayout.findViewById(R.id.label_draw_title);
        subTitleLabel = (TextView) titleLayout.findViewById(R.id.label_draw_sub_title);
        typeIcon = (NEImageView) rootView.findViewById(R.id.icon_challenge_type);

        titleLabel.setTypeface(FontManager.getInstance(rootView.getContext()).getTitleTypeface());
        subTitleLabel.setTypeface(FontManager.getInstance(rootView.getContext()).getTitleTypeface());
    }

    void bind(final ChallengeItem item) {
        bgImage.setNetImage(item.getImageRequest());
        bgImage.setWHRatio(item.getWhRatio());
        durationLabel.setText(item.getDuration());

        // A join count of zero hides both the count and the type icon with INVISIBLE, so they keep
        // their space in the layout.
        if (item.getJoinCount() == 0) {
            countLabel.setVisibility(View.INVISIBLE);
            typeIcon.setVisibility(View.INVISIBLE);
        } else {
            countLabel.setVisibility(View.VISIBLE);
            typeIcon.setVisibility(View.VISIBLE);
            countLabel.setText(Integer.toString(item.getJoinCount()));
            // The icon is reloaded only when the type differs from the previously bound item. A
            // recycled cell going from one user challenge to another user challenge keeps its
            // bitmap.
            if (challengeItem == null || challengeItem.getType() != item.getType()) {
                if (item.getType() == ChallengeItem.ItemType.kUserChallenge) {
                    typeIcon.setResAsNeBitmap(R.mipmap.icon_challenge_memcount);
                } else {
                    typeIcon.setResAsNeBitmap(R.mipmap.icon_challenge_group_count);
                }
            }
        }

        if (item.title != null) {
            titleLayout.setVisibility(View.VISIBLE);
            titleLabel.setText(item.title);
            // A null subtitle still sets a single space, so a recycled cell never keeps the
            // previous item's subtitle.
            if (item.subTitle == null) {
                subTitleLabel.setText(" ");
            } else {
                subTitleLabel.setText(item.subTitle);
            }
        } else {
            titleLayout.setVisibility(View.INVISIBLE);
        }

        // This uses the same skip as the type icon. A status outside the three cases leaves the
        // flag image as it was.
        if (challengeItem == null || challengeItem.getStatus() != item.getStatus()) {
            switch (item.getStatus()) {
                case kIng:
                    statusImage.setResAsNeBitmap(R.mipmap.flag_challenge_ing);
                    break;
                case kFinished:
                    statusImage.setResAsNeBitmap(R.mipmap.flag_challenge_over);
                    break;
                case kWait:
                    statusImage.setResAsNeBitmap(R.mipmap.flag_challenge_comming);
                    break;
            }
        }

        // The item is recorded last so the comparisons above see the previously shown item.
        challengeItem = item;
    }
}
