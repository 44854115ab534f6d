/*
 * Shows one entry of the user's challenge history: initViews finds the labels of the
 * cell_user_challenge_his layout, and bind fills them from a UserChallengeHisItem. The bound item
 * is kept so HistoryClickListener can open its action.
 */
package com.talsaro.riding.ui.main.tabchallenge;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.common.widget.BaseOverlay;
import com.talsaro.riding.R;

public class UserChallengeHisCell extends BaseOverlay {
    private TextView titleLabel;

    private TextView descLabel;

    private TextView timeLabel;

    private ViewChallengeStatus statusView;

    private TextView rewardStatusLabel;

    UserChallengeHisItem userChallengeHisItem;

    public UserChallengeHisCell(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cell_user_challenge_his;
    }

    @Override
    protected void initViews() {
        titleLabel = (TextView) rootView.findViewById(R.id.label_title);
        descLabel = (TextView) rootView.findViewById(R.id.label_desc);
        timeLabel = (TextView) rootView.findViewById(R.id.label_time);
        statusView = (ViewChallengeStatus) rootView.findViewById(R.id.label_status);
        rewardStatusLabel = (TextView) rootView.findViewById(R.id.label_reward_status);
    }

    public void bind(final UserChallengeHisItem hisItem) {
        // The item is stored first, and the click listener reads it to find the action for this
        // row.
        userChallengeHisItem = hisItem;

        titleLabel.setText(hisItem.getName());
        descLabel.setText(hisItem.getDesc());
        timeLabel.setText(hisItem.getDay());

        // Only kSuccess shows the success text and color; every other status value shows the
        // failure text and color.
        if (hisItem.getStatus() == UserChallengeHisItem.ChallengeStatus.kSuccess) {

                statusView.setText(R.string.status_challenge_succ);

                statusView.setBgColor(getColor(R.color.user_challenge_succ_flag_color));

        } else {
                statusView.setText(R.string.status_challenge_fail);

                statusView.setBgColor(getColor(R.color.user_challenge_fail_flag_color));
        }

        // The text color is set in both branches because the cell is recycled and would otherwise
        // keep the previous item's color.
        if (hisItem.hasWaitReward()) {
            rewardStatusLabel.setTextColor(0xFFFF6A00);
        } else {
            rewardStatusLabel.setTextColor(getColor(R.color.color_333333));
        }

        rewardStatusLabel.setText(hisItem.getRewardDesc());


    }
}
