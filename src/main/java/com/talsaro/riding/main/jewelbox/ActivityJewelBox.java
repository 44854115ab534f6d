/*
 * Shows the signed-in user's treasure-box list. onCreate binds the views and calls loadBoxes,
 * which shows progress and posts a request whose reply reaches BoxListCallback. That callback
 * hides progress and then either calls parseBoxes or switches to the empty state. parseBoxes turns
 * the JSON reply into BoxItem rows and a count, and showBoxes switches between the content and
 * empty view pairs and attaches a fresh JewelBoxAdapter. Every step shares the view fields, so
 * onCreate must assign them before loadBoxes runs.
 */
package com.talsaro.riding.main.jewelbox;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.ui.base.ActivitySportBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityJewelBox extends ActivitySportBase {

    /**
     * The views form two pairs: noimage and nolist make up the empty state, and image and list
     * make up the content state. showContent and showEmpty always flip all four together, so only
     * one state is visible at a time.
     */
    View jewelBoxNoimage;
    View jewelBoxImage;
    TextView jewelBoxCount;
    View jewelBoxNolist;
    RecyclerView jewelBoxList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jewelbox);
        setTitle("我的宝箱");
        jewelBoxNoimage = findViewById(R.id.jewel_box_noimage);
        jewelBoxImage = findViewById(R.id.jewel_box_image);
        jewelBoxCount = (TextView) findViewById(R.id.jewel_box_count);
        jewelBoxNolist = findViewById(R.id.jewel_box_nolist);
        jewelBoxList = (RecyclerView) findViewById(R.id.jewel_box_list);

        // The layout manager must be set before showBoxes attaches an adapter, because a
        // RecyclerView with no layout manager lays out no rows.
        jewelBoxList.setLayoutManager(new LinearLayoutManager(this));
        loadBoxes();
    }

    public void showContent() {
        jewelBoxNoimage.setVisibility(View.GONE);
        jewelBoxNolist.setVisibility(View.GONE);
        jewelBoxImage.setVisibility(View.VISIBLE);
        jewelBoxList.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        jewelBoxNoimage.setVisibility(View.VISIBLE);
        jewelBoxNolist.setVisibility(View.VISIBLE);
        jewelBoxImage.setVisibility(View.GONE);
        jewelBoxList.setVisibility(View.GONE);
    }

    public void loadBoxes() {
        showProgress();
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppConfig.getInstance().getUserId());
        // Every call sends the same begin and end counts of 0 and 10000, and nothing here asks for
        // a further page.
        params.put("begin_cnt", 0);
        params.put("end_cnt", 10000);
        BoxListCallback callback = new BoxListCallback(this);
        String url = "http://u-api.cycling.example/box/get_my_box";
        YdRequestClient.getInstance().post2(url, params, callback);
    }


    /**
     * This runs only after a successful reply, called from BoxListCallback. If a key is missing or
     * has the wrong type, the JSONException is printed and the count and rows read before the
     * failure are still passed on. A failure before box_cnt is read therefore leaves count at 0,
     * which shows the empty state.
     */
    void parseBoxes(NetResult result) {
        JSONObject json = result.getJson();
        List<BoxItem> boxItemList = new ArrayList<BoxItem>();
        int count = 0;
        try {
            count = json.getInt("box_cnt");

            JSONArray infoArray = json.getJSONArray("info");
            for (int i = 0; i < infoArray.length(); i++) {
                BoxItem boxItem = new BoxItem();
                JSONObject info = infoArray.optJSONObject(i);
                boxItem.title = info.getString("title");
                // money is divided by 100.0 and then suffixed, so 150 becomes "1.5" plus the
                // suffix and 100 becomes "1.0" plus the suffix.
                boxItem.price = (info.getInt("money") / 100.0) + "元";
                boxItemList.add(boxItem);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        showBoxes(count, boxItemList);
    }

    private void showBoxes(int count, List<BoxItem> boxItemList) {
        // The choice rests on the server's box_cnt, not on the list size. A count of 3 with an
        // empty info array shows the content state with no rows, and a count of 0 hides any rows
        // that were parsed.
        if (count > 0) {
            showContent();
            jewelBoxCount.setText(Integer.toString(count));
            // Each call creates a new adapter, which replaces any earlier adapter and its list.
            JewelBoxAdapter adapter = new JewelBoxAdapter(this, boxItemList);
            jewelBoxList.setAdapter(adapter);
        } else {
            showEmpty();
        }
    }

    class BoxItem {
        String title;
        String price;
    }

    /**
     * Turns the BoxItem list into rows of the item_jewel_box layout, with the title on the left
     * and the price on the right.
     */
    private class JewelBoxAdapter extends RecyclerView.Adapter {

        private List<BoxItem> items;

        private android.content.Context context;

        public JewelBoxAdapter(android.content.Context context, List<BoxItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public JewelBoxAdapter.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            return createItemHolder(viewGroup, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int i) {
            bindItemAt((JewelBoxAdapter.ItemViewHolder) itemViewHolder, i);
        }

        public JewelBoxAdapter.ItemViewHolder createItemHolder(ViewGroup viewGroup, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_jewel_box, null);
            return new ItemViewHolder(view);
        }

        public void bindItemAt(ItemViewHolder holder, int position) {
            BoxItem item = items.get(position);
            bindItem(holder, item);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        private void bindItem(ItemViewHolder holder, BoxItem item) {
            holder.setTexts(item.title, item.price);
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView leftText;
            TextView rightText;

            public ItemViewHolder(View view) {
                super(view);
                leftText = (TextView) view.findViewById(R.id.item_jewel_box_left);
                rightText = (TextView) view.findViewById(R.id.item_jewel_box_right);
            }

            public void setTexts(String left, String right) {
                leftText.setText(left);
                rightText.setText(right);
            }
        }
    }
}
