/*
 * Handles the reward-history network reply by turning each element of its "info" array into a
 * RewardHistoryItem. Each item is appended to the activity's rewards list, and the adapter is then
 * notified. The progress dialog is dismissed whatever the outcome.
 */
package com.talsaro.riding.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.main.RewardHistoryActivity.RewardHistoryItem;

import org.json.JSONArray;
import org.json.JSONObject;

class RewardHistoryListener implements YDNetWorkBase.OnNetFinishedListener {
    final RewardHistoryActivity activity;
    
    RewardHistoryListener(RewardHistoryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onNetFinished(final NetResult result) {
        // A failed result skips parsing and the adapter refresh. Items are appended without
        // clearing the list, so repeated replies accumulate. If any field is missing, the empty
        // catch stops the loop quietly, keeps the items already added, and still refreshes the
        // adapter.
        if (result.ok()) {
            try {
                JSONObject json = new JSONObject(result.getJson().toString());
                JSONArray list = json.getJSONArray("info");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);
                    // RewardHistoryItem is an inner class, so it needs the enclosing activity
                    // instance to be created.
                    RewardHistoryItem item = activity.new RewardHistoryItem();
                    item.setDistance(obj.getLong("distance"));
                    item.setUserId(obj.getInt("user_id"));
                    item.setGroupRunId(obj.getInt("group_run_id"));
                    item.setTime(obj.getLong("ts"));
                    item.setReType(obj.getInt("re_type"));
                    item.setType(obj.getString("type"));
                    item.setTitle(obj.getString("name"));
                    item.setStampCount(obj.getInt("yinhua_cnt"));
                    activity.rewards.add(item);
                }
            } catch (Exception e) {
            }
            if (null != activity.adapter) {
                activity.adapter.notifyDataSetChanged();
            }
        }
        activity.dismissProgress();
    }
}
