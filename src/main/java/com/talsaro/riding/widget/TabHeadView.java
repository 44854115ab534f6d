/*
 * Header row of radio-button tabs with a sliding indicator line. loadTabs reads a JSON tab list
 * stored under a key chosen by login state, creates one radio button per entry through setCount
 * and createTab, records title, status and url maps in tabItems, and checks the entry whose status
 * is 1. Each check change goes through TabHeadCheckListener to moveIndicator, which notifies the
 * OnTabSelectedListener and moves the indicator under the chosen tab.
 */
package com.talsaro.riding.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.utils.RunUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EViewGroup(R.layout.tab_index_headview)
public class TabHeadView extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    @ViewById(R.id.tab_head_view)
    protected RadioGroup tabGroup;
    @ViewById(R.id.line)
    protected View indicator;

    private RelativeLayout.LayoutParams indicatorParams;
    private int tabCount = 0;
    private String titleKey = "title";
    private String statusKey = "status";
    private String urlKey = "url";
    private List<HashMap<String, String>> tabItems = new ArrayList<HashMap<String, String>>();
    /**
     * Set it with setOnbuttonCheck before loadTabs to also receive the initial selection fired
     * when a status-1 tab is checked.
     */
    public OnTabSelectedListener listener = null;

    public TabHeadView(Context context, AttributeSet set) {
        super(context, set);
    }

    public TabHeadView(Context context) {
        super(context);
    }

    public List<HashMap<String, String>> getList() {
        return tabItems;
    }

    public void loadTabs() {
        String jsonData;

        if (AppConfig.getInstance().isLoggedIn()) {
            jsonData = Tools.getInstance().getString("tab_head", "");
        } else {
            jsonData = Tools.getInstance().getString("tab_head_nologin", "");
        }

        // An empty stored value selects the built-in default list.
        if (jsonData.length() < 1) {
            // fall back to the built-in default tabs
            jsonData = "{'data':[{'title':'圈子','status':0,'url':'http://feed.sports.example/feed/feedFlowV2?feed_type=circle'},{'title':'关注的人','status':1,'url':'http://feed.sports.example/feed/feedFlowV2?feed_type=friends'},{'title':'附近的人','status':0,'url':'http://feed.sports.example/feed/feedFlowV2?feed_type=nearby'}]}";
        }

        try {
            JSONObject object = new JSONObject(jsonData);
            JSONArray tabArray = object.getJSONArray("data");
            // Tabs are created before the loop so that getChildAt(i) finds button i.
            tabCount = tabArray.length();
            setCount(tabCount);

            for (int i = 0; i < tabArray.length(); i++) {
                HashMap<String, String> tabItem = new HashMap<String, String>();
                JSONObject tabeObject = tabArray.getJSONObject(i);
                tabItem.put(titleKey, tabeObject.getString(titleKey));
                tabItem.put(statusKey, tabeObject.getString(statusKey));
                // The raw url is followed by &is_coach=true and then passed through
                // RunUtils.appendUserParams before being stored.
                tabItem.put(urlKey, RunUtils.appendUserParams(tabeObject.getString(urlKey)+"&is_coach=true"));

                tabItems.add(tabItem);
                ((RadioButton) tabGroup.getChildAt(i)).setText(tabeObject.getString(titleKey));
                // Checking fires the group listener set in setCount, so moveIndicator runs for
                // this tab right away.
                if (tabeObject.getInt(statusKey) == 1) {
                    ((RadioButton) tabGroup.getChildAt(i)).setChecked(true);
                }
            }

        } catch (JSONException e) {
            // A malformed list or missing key stops parsing here; tabs already created stay in
            // place.
            e.printStackTrace();
        }
    }

    public void setOnbuttonCheck(OnTabSelectedListener listener) {

        this.listener = listener;
    }

    public void setCount(int count) {
        for (int i = 0; i < count; i++) {
            createTab(i);
        }
        tabGroup.setOnCheckedChangeListener(new TabHeadCheckListener(this));
    }

    public void moveIndicator(int index) {
        if (listener != null) listener.onTabSelected(index);

        try {
            WindowManager winManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // Each tab gets an equal share of the display width, and the indicator is that share
            // minus 20 dp on each side. Example: a 1080 px display, 3 tabs and 20 dp = 40 px give
            // tabWidth 360, indicator width 280 and a left margin of 400 for index 1. A tabCount
            // of 0 throws here and the catch leaves the indicator as it was.
            int tabWidth = winManager.getDefaultDisplay().getWidth() / tabCount;
            int leftRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, getResources().getDisplayMetrics());

            indicatorParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
            indicatorParams.width = tabWidth - leftRightPadding * 2;
            indicatorParams.leftMargin = tabWidth * index + leftRightPadding;
            indicator.setLayoutParams(indicatorParams);
        } catch (Exception e) {

        }
    }

    public View createTab(int index) {
        // With attachToRoot true, inflate returns tabGroup itself, so the button just added is
        // child index; its id is set to index so check ids equal tab positions.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.head_view_item, tabGroup, true);
        RadioGroup radioGroup = (RadioGroup) v;
        radioGroup.getChildAt(index).setId(index);

        return v;
    }

}
