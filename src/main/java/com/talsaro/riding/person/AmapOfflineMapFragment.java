/*
 * Lists offline map areas from the AMap offline manager as an expandable list with an overview
 * group, a municipality group, a Hong Kong/Macau group and one group per province. A header list
 * above the groups shows cities already downloaded or in progress, or search results. onCreateView
 * calls startLoading, which queues the progress dialog through uiHandler, builds the
 * OfflineMapManager and runs loadCityData on a worker thread. LoadCitiesTask then sends the
 * message that builds the header and attaches the adapter on the handler's thread. groupTitles,
 * groupedCities and expandedGroups share one group index. Download callbacks refresh localCities
 * and post a redraw, and isSearching decides whether the header shows local cities or results.
 */
package com.talsaro.riding.person;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.widget.MaxHeightListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class AmapOfflineMapFragment extends Fragment implements OfflineMapManager.OfflineMapDownloadListener {

    /**
     * Message codes handled by MapHandler, whose switch uses the literal values 0, 1 and 2, while
     * LoadCitiesTask sends a literal 1, so these must stay equal to them.
     */
    private static final int MSG_REFRESH = 0;
    private static final int MSG_LOAD_COMPLETE = 1;
    private static final int MSG_LOADING = 2;

    /**
     * Set only when the host is an ActivityOffLineMap; otherwise it stays null, and the manager
     * construction, string lookups and progress dialog calls below all require it.
     */
    ActivityOffLineMap activity;
    ExpandableListView expandableList;
    /**
     * Starts null; addSearchResult needs a list assigned first, while showSearchResults and
     * CityListAdapter treat null as empty.
     */
    List<OfflineMapCity> searchResults;
    /**
     * After loadCityData, indexes 0 to 2 hold the overview, municipality and Hong Kong/Macau
     * labels, and each later index names the province whose cities sit under the same key in
     * groupedCities.
     */
    List<String> groupTitles = new ArrayList<>(); // 所有省名称
    /**
     * Keyed by Integer group position: 0 holds the overview map entry, 1 the other single-city
     * provinces, 2 Hong Kong and Macau, and 3 onward one list per multi-city province; int
     * positions autobox to matching Integer keys on get.
     */
    HashMap<Object, List<OfflineMapCity>> groupedCities = new HashMap<>();
    /**
     * Inflated by initHeader and added above the groups by MapHandler; it holds the shared
     * local/search list.
     */
    View headerView;
    /**
     * Created in startLoading and destroyed and nulled in onDestroy; every lookup, download and
     * refresh goes through it.
     */
    OfflineMapManager mapManager = null;
    private View rootView;
    /**
     * 搜索框控件
     */
    private EditText searchInput;
    /**
     * “所有省”标签 VIEW
     */
    private TextView allLabel;
    /**
     * “已下载”标签 VIEW
     */
    private TextView localLabel;
    /**
     * “已下载”显示之园 VIEW
     */
    private LinearLayout localLayout;
    /**
     * “已下载” 城市列表 VIEW
     */
    private MaxHeightListView localListView;
    private TextView noDataView;
    private int lastGroupIndex = -1;
    private int lastChildIndex = -1;
    private boolean isLoading = false;
    /**
     * 接收回调消息，更新UI数据
     */
    Handler uiHandler = new MapHandler(this);
    /**
     * Allocated in loadCityData with one false entry per group title and null until then, which is
     * why the expand and collapse listeners are attached only in the load-complete message.
     */
    boolean[] expandedGroups; // 省列表展开标志位
    /**
     * MapHandler and showSearchResults both cast this to BaseExpandableListAdapter to call
     * notifyDataSetChanged, so the adapter assigned here must extend that class.
     */
    ExpandableListAdapter expandableAdapter = new OfflineCityExpandableAdapter(this);
    /**
     * 标识搜索状态
     */
    boolean isSearching = false;
    /**
     * Attached to the search box in onCreateView, before any city data has loaded.
     */
    TextWatcher searchWatcher = new OfflineCitySearchWatcher(this);
    // 已下载的城市列表
    private List<OfflineMapCity> localCities = new ArrayList<>();
    /**
     * 已下载城市列表适配器
     */
    private CityListAdapter localAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_offline_map_download, null);

        if (getActivity() instanceof ActivityOffLineMap) {
            activity = (ActivityOffLineMap) getActivity();
        }
        expandableList = (ExpandableListView) rootView.findViewById(R.id.offline_map_exlist);
        searchInput = (EditText) rootView.findViewById(R.id.offline_map_search);
        searchInput.addTextChangedListener(searchWatcher);
        // Loading begins as soon as the view exists, so activity must already be set above,
        // because startLoading hands it to the manager.
        startLoading();
        return rootView;
    }

    /**
     * The progress message is queued before the worker starts, so it is handled ahead of the
     * load-complete message, which LoadCitiesTask also delays by two seconds.
     */
    public void startLoading() {
        uiHandler.sendEmptyMessage(MSG_LOADING);
        mapManager = new OfflineMapManager(activity, this);
        new Thread(new LoadCitiesTask(this)).start();
    }

    /**
     * Runs on the LoadCitiesTask worker thread and fills groupTitles, groupedCities,
     * expandedGroups and localCities; it must finish before initHeader reads localCities.
     */
    final void loadCityData() {
        List<OfflineMapProvince> provinces = mapManager.getOfflineMapProvinceList(); // 获得所有省市信息

        List<OfflineMapCity> cities;
        List<OfflineMapCity> hotCities = new ArrayList<>();
        List<OfflineMapCity> gangao = new ArrayList<>();
        List<OfflineMapCity> municipalities = new ArrayList<>();
        List<OfflineMapCity> country = new ArrayList<>();

        for (int i = 0; i < provinces.size(); i++) {
            OfflineMapProvince province = provinces.get(i);
            cities = new ArrayList<>();
            // A province with exactly one city gets no group of its own; it is converted to a
            // single entry and sorted in the municipality pass below.
            if (province.getCityList().size() != 1) {
                // Trace: the first multi-city province makes groupTitles size 1, so its list goes
                // under key 3; once the three fixed labels are inserted at the front, its title
                // also moves to index 3.
                groupTitles.add(province.getProvinceName());
                cities.addAll(province.getCityList());
                // 前三组为概要图、直辖市、港澳，省份的分组跟在它们后面，和标题一一对应
                groupedCities.put(groupTitles.size() + 2, cities);
            } else {
                // 只有一个子项的是直辖市
                municipalities.add(toOfflineCity(province));
            }
        }
        // Inserting at 0, 1 and 2 shifts every province title up by three, lining titles up with
        // the keys written above.
        groupTitles.add(0, activity.getString(R.string.offline_map_gai_lue));
        groupTitles.add(1, activity.getString(R.string.offline_map_zhixiashi));
        groupTitles.add(2, activity.getString(R.string.offline_map_gangao));
        // Each single-city entry goes to group 2 if its name contains Hong Kong or Macau, to group
        // 0 if it is the national overview map, and to group 1 otherwise.
        for (OfflineMapCity city : municipalities) {
            String cityName = city.getCity();
            if (cityName.contains("香港") || cityName.contains("澳门")) {
                gangao.add(city);
            } else if(cityName.contains("全国概要图")){
                country.add(city);
                // State 4 is the one CityListAdapter labels as done, so the stored flag records
                // whether the overview map is fully downloaded; onDownload sets it again on a
                // status-4 callback.
                if (country != null && country.size() > 0) {
                    if (country.get(0).getState() == 4) {
                        AppConfig.getInstance().putBoolean("gaode_map_gaiyao", true);
                    } else {
                        AppConfig.getInstance().putBoolean("gaode_map_gaiyao", false);
                    }
                }
            }else {
                hotCities.add(city);
            }
        }
        groupedCities.put(0, country);
        groupedCities.put(1, hotCities);
        groupedCities.put(2, gangao);

        // 初始化组展开状态标志，全部标记为false
        expandedGroups = new boolean[groupTitles.size()];

        // 收集已下载或正在下载的城市
        for (Object key : groupedCities.keySet()) {
            //该组为null ，跳过
            if (key == null) {
                continue;
            }
            //该组不为null
            for (int j = 0; j < groupedCities.get(key).size(); j++) {
                OfflineMapCity city = groupedCities.get(key).get(j);
                // State comes from a fresh manager lookup by name, not from the list entry.
                // Entries whose state is 0 with some progress, or 2, 3, 101 or 4, are collected;
                // every other state is left out.
                switch (mapManager.getItemByCityName(city.getCity()).getState()) {
                    case 0:
                        // 下载中且已有进度
                        if (city.getcompleteCode() != 0) {
                            localCities.add(city);
                        }
                        break;
                    case 2:
                    case 3:
                    case 101:
                        localCities.add(city);
                        break;
                    case 4:
                        //已下载
                        localCities.add(city);
                        break;
                    default:
                        break;
                }
            }
        }
        // Written after the scan, so it reflects the manager's downloaded list at load time rather
        // than the size of localCities.
        AppConfig.getInstance().putInt("gaode_map_count", mapManager.getDownloadOfflineMapCityList().size());
    }

    final void setGroupListeners() {
        //省 合并 监听器
        expandableList.setOnGroupCollapseListener(new AmapGroupCollapseListener(this));
        //省 展开 监听器
        expandableList.setOnGroupExpandListener(new AmapGroupExpandListener(this));
    }

    /**
     * Copies a province's name, size, progress, state, URL and pinyin fields into a new city
     * object, so single-city provinces can sit in the same lists and adapters as cities.
     */
    public OfflineMapCity toOfflineCity(OfflineMapProvince province) {
        OfflineMapCity city = new OfflineMapCity();
        city.setCity(province.getProvinceName());
        city.setSize(province.getSize());
        city.setCompleteCode(province.getcompleteCode());
        city.setState(province.getState());
        city.setUrl(province.getUrl());
        city.setPinyin(province.getPinyin());
        city.setJianpin(province.getJianpin());
        return city;
    }

    /**
     * groupPosition is a groupedCities key and childPosition an index into that group's list.
     * Groups 0 to 2 hold entries converted from provinces, so they download by province name;
     * province groups hold real cities and download by city name. With retry, the existing map is
     * removed first so the download starts over. AMapException is logged and swallowed, so callers
     * get no failure signal.
     */
    public void downloadCity(int groupPosition, int childPosition, boolean retry) {
        try {
            if (groupPosition == 0 || groupPosition == 1 || groupPosition == 2) {
                //直辖市 重试，先删除后下载
                if (retry) {
                    mapManager.remove(groupedCities.get(groupPosition).get(childPosition).getCity());
                }
                mapManager.downloadByProvinceName(groupedCities.get(groupPosition).get(childPosition).getCity());
            } else {
                //省 重试
                if (retry) {
                    mapManager.remove(groupedCities.get(groupPosition).get(childPosition).getCity());
                }
                mapManager.downloadByCityName(groupedCities.get(groupPosition).get(childPosition).getCity());
            }
        } catch (AMapException e) {
            e.printStackTrace();
            Log.e("amap-exception", "download map error " + e.getErrorMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the manager and drops the reference once the fragment is destroyed.
        if (mapManager != null) {
            mapManager.destroy();
            mapManager = null;
        }
    }

    /**
     * 离线地图下载回调方法
     *
     * @param status    下载状态
     * @param completed 下载进度
     * @param cityCode  下载城市对应CODE
     */
    @Override
    public void onDownload(int status, int completed, String cityCode) {
        // 每次回调后刷新已下载列表
        switch (status) {
            case 0:
                Log.d("amap-download", "download: " + completed + "%," + cityCode);
                break;
            case 1:
                Log.d("amap-unzip", "unzip: " + completed + "%," + cityCode);
                break;
            case 3:
                Log.d("amap-unzip", "pause: " + completed + "%," + cityCode);
                break;
            // pause() is called without a city, so it is not limited to the cityCode that failed.
            case -1:
                Log.e("amap-download", "download:  ERROR " + cityCode);
                mapManager.pause();
                break;
            // Any status-4 callback sets the overview flag, whatever cityCode it reports.
            case 4:
                AppConfig.getInstance().putBoolean("gaode_map_gaiyao", true);
                break;
            default:
                break;
        }
        // Every status, including unlisted ones, re-reads localCities from the manager and then
        // posts MSG_REFRESH so the group adapter redraws on the handler's thread.
        refreshLocalCities();
        uiHandler.sendEmptyMessage(MSG_REFRESH);
    }

    @Override
    public void onCheckUpdate(boolean b, String s) {
    }

    @Override
    public void onRemove(boolean b, String s, String s2) {
    }

    /**
     * 添加新的搜索结果
     */
    public void addSearchResult(OfflineMapCity city) {
        // 已在结果中则不重复添加
        boolean inRes = false;
        // Duplicates are found by city name with a linear scan, so adding n results costs about n
        // squared comparisons.
        for (int i = 0; i < searchResults.size(); i++) {
            if (searchResults.get(i).getCity().equals(city.getCity())) {
                inRes = true;
                break;
            }
        }
        if (!inRes) {
            searchResults.add(city);
        }
    }

    /**
     * 显示 得到的搜索结果
     */
    public void showSearchResults() {
        // Reuses the local-list header for results: its label changes, its adapter points at
        // searchResults, and the no-data text replaces the list when there are none.
        // updateLocalView ends by calling this while isSearching is true, so results stay on top
        // across every refresh.
        isSearching = true;
        allLabel.setVisibility(View.GONE);
        localLayout.setVisibility(View.VISIBLE);
        localLabel.setText(activity.getString(R.string.offline_map_lable_search_result));
        if (expandableList != null) {
            ((BaseExpandableListAdapter) expandableAdapter).notifyDataSetChanged();
        }
        localAdapter.setCities(searchResults);
        if (searchResults == null || searchResults.size() < 1) {
            noDataView.setVisibility(View.VISIBLE);
            localListView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            localListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示 下载管理主界面
     */
    public void showAllCities() {
        // Clearing isSearching before updateLocalView lets that call restore the local list
        // instead of showing results again.
        isSearching = false;
        allLabel.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        localListView.setVisibility(View.VISIBLE);
        updateLocalView();
    }

    /**
     * 汉字转拼音
     */
    public static String toPinyin(String sourceText) {

        // Each character in U+4E00 to U+9FA5 becomes its first listed pinyin reading, lowercase
        // and toneless with v for ü; other characters pass through. For example, "北京 A1" becomes
        // "beijing A1". If the format exception is thrown, the text built so far is returned.
        int i = 0;
        HanyuPinyinOutputFormat hanYuPinYinFormat = new HanyuPinyinOutputFormat();
        hanYuPinYinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        hanYuPinYinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        hanYuPinYinFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        char[] sourceCharArray = sourceText.trim().toCharArray();
        StringBuffer tempSpell = new StringBuffer("");

        // 遍历字符数组
        try {
            for (i = 0; i < sourceCharArray.length; i++) {
                if (Character.toString(sourceCharArray[i]).matches(
                        "[\\u4E00-\\u9FA5]+")) {
                    String[] tempStrArr = PinyinHelper.toHanyuPinyinStringArray(
                            sourceCharArray[i], hanYuPinYinFormat);

                    tempSpell.append(tempStrArr[0]);
                } else {
                    tempSpell.append(Character.toString(sourceCharArray[i]));
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return tempSpell.toString();
    }

    /**
     * 申请并初始化 的headview
     */
    public void initHeader() {
        // Runs on the handler thread after loadCityData has filled localCities, then shows or
        // hides the local area through updateLocalView.
        headerView = LayoutInflater.from(activity).inflate(
                R.layout.offline_map_down_header, null);
        localLayout = (LinearLayout) headerView.findViewById(R.id.offline_map_header_local_layout);
        localLabel = (TextView) headerView.findViewById(R.id.offline_map_header_local_lable);
        allLabel = (TextView) headerView.findViewById(R.id.offline_map_header_all_lable);
        noDataView = (TextView) headerView.findViewById(R.id.offline_search_no_data);
        // The adapter holds localCities itself rather than a copy, so in-place updates from
        // refreshLocalCities reach it.
        localAdapter = new CityListAdapter(localCities);
        localListView = (MaxHeightListView) headerView
                .findViewById(R.id.offline_map_header_local_listview);
        localListView.setAdapter(localAdapter);

        updateLocalView();
    }

    /**
     * 增加 已下载的城市
     */
    public void addLocalCity(OfflineMapCity city) {
        // Matches by city name; a new city triggers a full refresh, which also swaps the added
        // object for the manager's current item.
        boolean inCity = false;
        for (int i = 0; i < localCities.size(); i++) {
            if (localCities.get(i).getCity().equals(city.getCity())) {
                inCity = true;
                break;
            }
        }
        if (!inCity) {
            localCities.add(city);
            refreshLocalCities();
        }
    }

    /**
     * 刷新 已下载列表
     */
    public void refreshLocalCities() {
        if (localCities != null) {
            for (int i = 0; i < localCities.size(); i++) {
                OfflineMapCity city = null;
                try {
                    // If the city lookup throws, the name is looked up as a province and
                    // converted, which handles entries taken from groups 0 to 2.
                    city = mapManager.getItemByCityName(localCities.get(i)
                            .getCity());
                } catch (Exception e) {
                    city = toOfflineCity(mapManager
                            .getItemByProvinceName(localCities.get(i).getCity()));
                }
                //添加并删除旧的项，这样做是为了更新下载进度
                localCities.add(i, city);
                // Inserting at i pushes the old entry to i + 1, so removing it keeps size and
                // order: [A, B] at i = 0 becomes [A', A, B], then [A', B].
                localCities.remove(i + 1);
            }
        }
        updateLocalView();
    }

    /**
     * 更新“本地已下载列表"区域
     */
    public void updateLocalView() {
        // localLayout is null until initHeader runs, so download callbacks that arrive earlier
        // change nothing on screen.
        if (localLayout != null) {
            if (localCities == null || localCities.size() < 1) {
                localLayout.setVisibility(View.GONE);
            } else {
                localLabel
                        .setText(activity.getString(R.string.offline_map_lable_down));
                localLayout.setVisibility(View.VISIBLE);
                localAdapter.setCities(localCities);
            }
        }
        if (isSearching) {
            showSearchResults();
        }

    }

    /**
     * Row view references cached in each row's tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder {

        TextView cityName;
        TextView sizeText;
        Button downloadButton;
        ProgressBar progressBar;
        TextView progressText;
    }

    /**
     * 的ADAPTER ，包括 已下载列表 和 搜索得到的列表 2中情况的ADAPTER
     */
    public class CityListAdapter extends BaseAdapter {

        final AmapOfflineMapFragment fragment = AmapOfflineMapFragment.this;
        /**
         * Replaced by the constructor argument, which may be null; getCount and getItem treat null
         * as empty.
         */
        List<OfflineMapCity> cities = new ArrayList<>();

        public CityListAdapter(List<OfflineMapCity> cities) {
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return (cities == null) ? 0 : cities.size();
        }

        @Override
        public Object getItem(int position) {
            return (cities == null) ? null : cities.get(position);
        }

        @Override
        public long getItemId(int id) {
            // Positions double as ids, so an id names a different city after setCities or list
            // changes.
            return id;
        }

        /**
         * 重设数据源
         */
        public void setCities(List<OfflineMapCity> cities) {
            // Keeps the caller's list reference, so the adapter follows later edits to that same
            // list.
            this.cities = cities;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.offline_map_listview_item, null);
                viewHolder.cityName = (TextView) convertView
                        .findViewById(R.id.offline_map_item_city);
                viewHolder.sizeText = (TextView) convertView
                        .findViewById(R.id.offline_map_item_size);
                viewHolder.downloadButton = (Button) convertView
                        .findViewById(R.id.offline_map_item_downBt);
                viewHolder.progressBar = (ProgressBar) convertView
                        .findViewById(R.id.offline_map_item_download_bar);
                viewHolder.progressText = (TextView) convertView
                        .findViewById(R.id.offline_map_down_progress_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            OfflineMapCity city = null;
            // Each row re-queries the manager by name and falls back to a converted province item
            // if that throws, so it shows live state and progress even when the list entry is
            // stale.
            try {
                city = mapManager.getItemByCityName(cities
                        .get(position).getCity());
            } catch (Exception e) {
                city = toOfflineCity(mapManager.getItemByProvinceName(cities
                        .get(position).getCity()));
                e.printStackTrace();
            }
            viewHolder.cityName.setText(city.getCity());
            viewHolder.sizeText.setText(activity.formatSize(city
                    .getSize()));

            String cityName = city.getCity();
            int state = city.getState();
            int completeCode = city.getcompleteCode();

            // State picks the button text, whether the button is enabled and whether progress
            // shows: 4 is done and disabled; 0 shows pause with progress; 2 and 1 are disabled
            // with wait or unzip; -1 and 101 offer retry; 3 offers continue; 6 and any other value
            // offer download. For example, state 2 with completeCode 40 gives a disabled wait
            // button and a 40% bar.
            if (state == 4) {
                viewHolder.downloadButton.setText(activity
                        .getString(R.string.offline_map_status_done));
                viewHolder.downloadButton.setEnabled(false);
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.progressText.setVisibility(View.INVISIBLE);
            } else if (state == 0) {
                viewHolder.downloadButton.setEnabled(true);
                viewHolder.downloadButton.setText(activity
                        .getString(R.string.offline_map_status_pause));
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.progressText.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setProgress(completeCode);
                viewHolder.progressText.setText(completeCode + "%");
            } else if (state == 2) {
                viewHolder.downloadButton.setEnabled(false);
                viewHolder.downloadButton.setText(activity
                        .getString(R.string.offline_map_status_wait));
                if (completeCode == 0) {
                    viewHolder.progressBar.setVisibility(View.INVISIBLE);
                    viewHolder.progressText.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.progressText.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setProgress(completeCode);
                    viewHolder.progressText.setText(completeCode + "%");
                }
            } else if (state == 1) {
                viewHolder.downloadButton.setEnabled(false);
                viewHolder.downloadButton.setText(activity
                        .getString(R.string.offline_map_status_uzip));
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.progressText.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setProgress(completeCode);
                viewHolder.progressText.setText(completeCode + "%");
            } else if (state == -1) {
                viewHolder.downloadButton.setEnabled(true);
                viewHolder.downloadButton.setText(activity
                        .getString(R.string.offline_map_status_retry));
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.progressText.setVisibility(View.INVISIBLE);
            } else if (state == 3) {
                viewHolder.downloadButton.setEnabled(true);
                viewHolder.downloadButton.setText(activity
                        .getString(R.string.offline_map_status_continue));
                if (city.getcompleteCode() == 0) {
                    viewHolder.progressBar.setVisibility(View.INVISIBLE);
                    viewHolder.progressText.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.progressText.setVisibility(View.VISIBLE);
                }
            } else if (state == 6) {
                viewHolder.downloadButton.setEnabled(true);
                viewHolder.downloadButton.setText(activity
                        .getString(R.string.offline_map_status_down));
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.progressText.setVisibility(View.INVISIBLE);
            } else if (state == 101) {
                viewHolder.downloadButton.setEnabled(true);
                viewHolder.downloadButton.setText(activity
                        .getString(R.string.offline_map_status_retry));
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.progressText.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.downloadButton.setEnabled(true);
                viewHolder.downloadButton.setText(activity
                        .getString(R.string.offline_map_status_down));
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.progressText.setVisibility(View.INVISIBLE);
            }
            // The listener receives the state and progress read in this call, so it holds them as
            // of the row's last bind.
            viewHolder.downloadButton
                    .setOnClickListener(new OfflineCityActionListener(this, state, completeCode, city, cityName));

            return convertView;
        }
    }


}
