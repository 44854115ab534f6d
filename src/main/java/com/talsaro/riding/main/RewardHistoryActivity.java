/*
 * Lists rewards the signed-in user has not yet claimed. onCreate shows the list view, asks the
 * server for the first page and binds the rewards list to an adapter; the reply goes to a
 * RewardHistoryListener built with this activity. When a launched screen returns
 * REQUEST_CODE_REWARD with a position, that row is removed. If the list then becomes empty, the
 * list is swapped for the empty-state text.
 */
package com.talsaro.riding.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.main.adapter.RewardHistoryAdapter;
import com.talsaro.riding.ui.base.ActivitySportBase;

import java.util.ArrayList;

public class RewardHistoryActivity extends ActivitySportBase {
    private ListView rewardList;
    private TextView emptyText;
    RewardHistoryAdapter adapter;
    /**
     * Request code for the screen opened per reward; onActivityResult uses it to remove the
     * claimed row.
     */
    public final static int REQUEST_CODE_REWARD = 10086;

    @Override
    protected boolean hasNavBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_history);
        setTitle("未领取红包");
        emptyText = (TextView) findViewById(R.id.no_reward_text);
        rewardList = (ListView) findViewById(R.id.reward_history_list);
        emptyText.setVisibility(View.GONE);
        rewardList.setVisibility(View.VISIBLE);
        if (rewards == null)
            rewards = new ArrayList<RewardHistoryItem>();
        // Asks for items 0 to 10 before the adapter exists. The reply comes later through the
        // listener, and the progress indicator is shown right after the request is sent.
        loadRewards(0,10);
        showProgress();
        // The adapter gets this same list object, so rows removed from rewards disappear after
        // notifyDataSetChanged.
        adapter = new RewardHistoryAdapter(this, rewards);
        rewardList.setAdapter(adapter);

    }


    @Override
    public void onNavBackClicked() {
        super.onNavBackClicked();
        finish();
    }

    ArrayList<RewardHistoryItem> rewards;

    /**
     * One unclaimed-reward row read by the adapter. It holds the user, time, distance, type,
     * title, group run id, reward type and stamp count.
     */
    public class RewardHistoryItem {
        int userId;
        long time;
        long distance;
        String type;
        String title;
        int groupRunId;
        int reType;
        int stampCount;

        public int getStampCount() {
            return stampCount;
        }

        public void setStampCount(int stampCount) {
            this.stampCount = stampCount;
        }

        public int getGroupRunId() {
            return groupRunId;
        }

        public int getReType() {
            return reType;
        }

        public int getUserId() {
            return userId;
        }

        public long getDistance() {
            return distance;
        }

        public long getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setDistance(long distance) {
            this.distance = distance;
        }

        public void setGroupRunId(int groupRunId) {
            this.groupRunId = groupRunId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setReType(int reType) {
            this.reType = reType;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    private void loadRewards(int begin_cnt, int endCount) {
        String url = "http://u-api.rewards.example/sport/get_user_not_reward";
        // The page bounds go out as begin_cnt and end_cnt, along with the user id from AppConfig
        // and type "get".
        YDHttpParams params = new YDHttpParams("user_id", AppConfig.getInstance().getUserId(), "begin_cnt", begin_cnt, "end_cnt", endCount, "type", "get");
        YDNetWorkBase.getInstance().post2(url, params, new RewardHistoryListener(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_REWARD : {
                // With no data the method returns before super.onActivityResult is called.
                if (data == null ) return;
                int pos=data.getIntExtra("position",-1);
                // -1 is the default when no position extra was sent, and then nothing is removed.
                // Otherwise pos must be a valid index into rewards, or remove throws.
                if (pos==-1)break;
                rewards.remove(pos);
                adapter.notifyDataSetChanged();
                // Once the last row is gone, the list is hidden and the empty text is shown.
                if (rewards.isEmpty()){
                    rewardList.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
