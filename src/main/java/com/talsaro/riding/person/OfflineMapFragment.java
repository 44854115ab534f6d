/*
 * Shows the offline map download screen: a searchable expandable list of all cities, with a header
 * list of cities that already have download entries or, during a search, of matching cities. On
 * creation it starts the offline map SDK, shows a dialog and builds the city groups on a worker
 * thread. The handler then builds the header, attaches the adapter and redraws. The adapters,
 * listeners and handler all read and write the package-visible fields here, chiefly groupNames,
 * groupChildren, groupExpanded, updateElements, searchResults and searching. Every download change
 * reloads updateElements from the SDK, refreshes the header list and posts message 0 to redraw the
 * tree.
 */
package com.talsaro.riding.person;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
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

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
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

public class OfflineMapFragment extends Fragment implements MKOfflineMapListener {
	private static final int GROUP_OVERVIEW = 0;
	private static final int GROUP_DIRECT_CITY = 1;
	private static final int GROUP_HK_MACAU = 2;
	/**
	 * Set only when the host is an ActivityOffLineMap; it supplies strings, size formatting and
	 * the progress dialog.
	 */
	ActivityOffLineMap activity;
	private View rootView;
	private EditText searchEditText;
	private MaxHeightListView localListView;
	private LinearLayout localLayout;
	private TextView localLabel;
	private TextView allLabel;
	private TextView noDataView;
	ExpandableListView cityListView;
	MKOfflineMap offlineMap = null;
	/**
	 * Group titles by group index: 0 to 2 are the fixed groups, and provinces follow in SDK order.
	 */
	List<String> groupNames = new ArrayList<String>();
	/**
	 * One flag per group, sized after all names are added; getGroupView reads it to pick the
	 * arrow.
	 */
	boolean[] groupExpanded;
	/**
	 * Last snapshot of the SDK download entries; it is replaced, not edited, after each download
	 * change.
	 */
	List<MKOLUpdateElement> updateElements;
	/**
	 * Keyed by the boxed group index, matching positions in groupNames.
	 */
	HashMap<Object, List<MKOLSearchRecord>> groupChildren = new HashMap<Object, List<MKOLSearchRecord>>();
	/**
	 * Allocated by the search watcher on its first change and cleared on each later one.
	 */
	List<MKOLSearchRecord> searchResults;
	View headerView;
	/**
	 * Built along with the fragment, so it posts to the Looper of the creating thread; the worker
	 * task reaches screen code only through it.
	 */
	Handler handler = new DownloadHandler(this);

	ExpandableListAdapter cityAdapter = new CityExpandableAdapter(this);

	private CityListAdapter localAdapter;
	/**
	 * True between showSearchResults and showNormalList; it switches what both adapters show.
	 */
	boolean searching = false;
	TextWatcher searchWatcher = new SearchTextWatcher(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_offline_map_download, null);
		if (getActivity() instanceof ActivityOffLineMap) {
			activity = (ActivityOffLineMap) getActivity();
		}
		// The SDK must be started before loadCityData, because the worker reads the city list from
		// it.
		initMap();
		cityListView = (ExpandableListView) rootView.findViewById(R.id.offline_map_exlist);
		// The default indicator is removed because the group row layout draws its own arrow.
		cityListView.setGroupIndicator(null);

		searchEditText = (EditText) rootView.findViewById(R.id.offline_map_search);
		searchEditText.addTextChangedListener(searchWatcher);

		loadCityData();

		return rootView;
	}

	public void initMap() {
		offlineMap = new MKOfflineMap();
		offlineMap.init(this);
	}

	public void loadCityData() {
		// Message 2 is queued before the thread starts, so the dialog shows ahead of the message 1
		// that dismisses it.
		handler.sendEmptyMessage(2);
		new Thread(new LoadCityListTask(this)).start();
	}

	/**
	 * Runs on the worker thread. Records with childCities become province groups; the rest go to
	 * the overview group (cityType 0), or to the Hong Kong and Macau group when the name contains
	 * 香港 or 澳门, or else to the direct city group.
	 */
	final void buildCityGroups() {
		int i;
		List<MKOLSearchRecord> datas = offlineMap.getOfflineCityList();
		List<MKOLSearchRecord> overviews = new ArrayList<MKOLSearchRecord>(); // 总概
		List<MKOLSearchRecord> directCitys = new ArrayList<MKOLSearchRecord>(); // 直辖市
		List<MKOLSearchRecord> oldHKandMa = new ArrayList<MKOLSearchRecord>(); // 港澳台
		List<MKOLSearchRecord> currentList = new ArrayList<MKOLSearchRecord>(); // 当前数据
		int hasDirect = 0; // 非省级记录的个数
		if (datas != null) {
			for (i = 0; i < datas.size(); i++) {
				if (datas.get(i).childCities != null) // 省、自治区
				{
					groupNames.add(datas.get(i).cityName);
					// 前三组为总概、直辖市、港澳台
					groupChildren.put(i + 3 - hasDirect, datas.get(i).childCities);
				} else // 直辖市
				{
					currentList.add(datas.get(i));
					hasDirect++;
				}
			}
		}

		for (MKOLSearchRecord tem : currentList) {
			if (tem.cityType == 0) // 总概
			{
				overviews.add(tem);
			} else { // 分出直辖市
				if (!tem.cityName.contains("香港") && !tem.cityName.contains("澳门")) {
					directCitys.add(tem);  //直辖市
				} else { // 分出港澳台
					oldHKandMa.add(tem);
				}
			}
		}
		

		// Inserting at fixed indexes shifts the province names already added up by three, so P1
		// and P2 from the example sit at 3 and 4, matching their keys.
		groupNames.add(GROUP_OVERVIEW,activity.getString(R.string.offline_map_gai_lue));  //总概
		groupNames.add(GROUP_DIRECT_CITY, activity.getString(R.string.offline_map_zhixiashi));  //直辖市
		groupNames.add(GROUP_HK_MACAU, activity.getString(R.string.offline_map_gangao));  //港澳台
		
		groupChildren.put(GROUP_OVERVIEW, overviews);
		groupChildren.put(GROUP_DIRECT_CITY, directCitys);
		groupChildren.put(GROUP_HK_MACAU, oldHKandMa);
		// Allocated only after every name is in place, so it must stay after the inserts.
		groupExpanded = new boolean[groupNames.size()];
		updateElements = offlineMap.getAllUpdateInfo();

		// With no update info the list becomes empty, so later code here never sees null, and the
		// overview flag is stored as false.
		if (updateElements == null) {
			updateElements = new ArrayList<MKOLUpdateElement>();
			AppConfig.getInstance().putBoolean("baidu_map_gaiyao", false);
		} else {
			for (MKOLUpdateElement mkolUpdateElement : updateElements) {
				// Stores whether the entry whose name contains 全国概 has reached ratio 100; if
				// several entries match, the last one wins.
				if (mkolUpdateElement.cityName.contains("全国概")) {
					AppConfig.getInstance().putBoolean("baidu_map_gaiyao", mkolUpdateElement.ratio == 100);
				}
			}
		}

		int downloaded = 0;
		// updateElements is never null at this point, so the stored count is its size, which is 0
		// when the SDK returned none.
		AppConfig.getInstance().putInt("baidu_map_count", updateElements != null ? updateElements.size() : downloaded);
	}

	/**
	 * Keeps groupExpanded in step with the list; it must run after buildCityGroups has allocated
	 * that array.
	 */
	final void bindGroupListeners() {
		cityListView.setOnGroupCollapseListener(new GroupCollapseListener(this));
		cityListView.setOnGroupExpandListener(new GroupExpandListener(this));
	}

	@Override
	public void onDestroy() {
		// Entries with status 1 are paused before the fragment goes away; each pause has its own
		// try, so one failure does not skip the rest.
		if (offlineMap != null && updateElements != null) {
			for (MKOLUpdateElement tem : updateElements) {
				try {
					if (tem.status == 1) {
						offlineMap.pause(tem.cityID);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		super.onDestroy();
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		updateElements = offlineMap.getAllUpdateInfo();
		refreshLocalList();
		handler.sendEmptyMessage(0);
	}

	/**
	 * Keeps the first record for each city name through a linear scan; it needs searchResults
	 * already allocated, which the search watcher does.
	 */
	public void addSearchResult(MKOLSearchRecord data) {
		boolean repeat = false;
		for (int i = 0; i < searchResults.size(); i++) {
			if (searchResults.get(i).cityName.equals(data.cityName)) {
				repeat = true;
				break;
			}
		}

		if (!repeat) {
			searchResults.add(data);
		}
	}

	public void showSearchResults() {
		// Set before the notify below, so the tree adapter already reports zero groups when it
		// redraws.
		searching = true;
		allLabel.setVisibility(View.GONE);

		// Shown whether or not there are download entries; a later refreshLocalList hides it again
		// if there are none.
		localLayout.setVisibility(View.VISIBLE);
		localLabel.setText(activity.getString(R.string.offline_map_lable_search_result));

		if (cityListView != null) {
			((BaseExpandableListAdapter) cityAdapter).notifyDataSetChanged();
		}

		List<Integer> ids = new ArrayList<Integer>();
		for (MKOLSearchRecord tem : searchResults) {
			ids.add(tem.cityID);
		}

		// The header adapter now holds the ids of the matches, and its getView reads names from
		// searchResults at the same positions.
		localAdapter.setCityIds(ids);
		// Empty results show the no-data text in place of the list.
		if (searchResults != null && searchResults.size() >= 1) {
			noDataView.setVisibility(View.GONE);
			localListView.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.VISIBLE);
			localListView.setVisibility(View.GONE);
		}
	}

	public void showNormalList() {
		// The flag is cleared before refreshLocalList, so that call loads the downloaded ids and
		// restores the label.
		searching = false;
		allLabel.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		localListView.setVisibility(View.VISIBLE);
		refreshLocalList();
	}

	/**
	 * Converts each character in the common CJK ideograph range to lowercase toneless pinyin, with
	 * v for ü, and takes the first reading when a character has several. Other characters are
	 * copied unchanged, and leading and trailing spaces are trimmed. On a bad format combination
	 * the text built so far is returned.
	 */
	public String toPinyin(String main) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 输出小写
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 不带声调
		format.setVCharType(HanyuPinyinVCharType.WITH_V); // 特殊拼音如女的拼音nv,male输出时以v取代ü字符
		char[] chars = main.trim().toCharArray();
		StringBuffer pinyin = new StringBuffer("");
		try {
			for (int i = 0; i < chars.length; i++) {
				String temp = Character.toString(chars[i]);
				if (temp.matches("[\u4e00-\u9fa5]+")) {
					String[] temps = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
					pinyin.append(temps[0]);
				} else {
					pinyin.append(Character.toString(chars[i]));
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return pinyin.toString();
	}

	public void initHeader() {
		// Needs updateElements from buildCityGroups; the header views and localAdapter stay null
		// until this runs, so refreshLocalList and search depend on it.
		headerView = LayoutInflater.from(activity).inflate(R.layout.offline_map_down_header, null);
		localLayout = (LinearLayout) headerView.findViewById(R.id.offline_map_header_local_layout);
		localLabel = (TextView) headerView.findViewById(R.id.offline_map_header_local_lable);
		allLabel = (TextView) headerView.findViewById(R.id.offline_map_header_all_lable);
		noDataView = (TextView) headerView.findViewById(R.id.offline_search_no_data);

		List<Integer> ids = new ArrayList<Integer>();
		if (updateElements != null) {
			for (MKOLUpdateElement tem : updateElements) {
				ids.add(tem.cityID);
			}
		}
		localAdapter = new CityListAdapter(ids);

		localListView = (MaxHeightListView) headerView.findViewById(R.id.offline_map_header_local_listview);

		localListView.setAdapter(localAdapter);
		refreshLocalList();
	}

	public void refreshLocalList() {
		// Any exception, such as from header views that are still null before initHeader, is
		// caught and printed, so the calling callback or click goes on.
		try {
			// With no download entries the whole header list is hidden, even during a search.
			if (updateElements == null || updateElements.size() < 1) {
				localLayout.setVisibility(View.GONE);
			} else {
				localLayout.setVisibility(View.VISIBLE);

				// During a search the label and the ids stay tied to the search results.
				if (searching) {
					List<Integer> ids = new ArrayList<Integer>();
					for (MKOLSearchRecord tem : searchResults) {
						ids.add(tem.cityID);
					}
					localAdapter.setCityIds(ids);
				} else {
					localLabel.setText(activity.getString(R.string.offline_map_lable_down));
					List<Integer> ids = new ArrayList<Integer>();
					if (updateElements != null) {
						for (MKOLUpdateElement tem : updateElements) {
							ids.add(tem.cityID);
						}
					}
					localAdapter.setCityIds(ids);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adapter for the header list. Its items are city ids, while names and sizes come from
	 * searchResults or updateElements at the same position, so cityIds must be built from that
	 * same list in its order.
	 */
	public class CityListAdapter extends BaseAdapter {
		final OfflineMapFragment fragment = OfflineMapFragment.this;
		List<Integer> cityIds = new ArrayList<Integer>();

		public CityListAdapter(List<Integer> ids) {
			cityIds = ids;
		}

		@Override
		public int getCount() {
			// A null id list counts as empty.
			return cityIds == null ? 0 : cityIds.size();
		}

		@Override
		public Object getItem(int position) {
			return cityIds == null ? null : cityIds.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setCityIds(List<Integer> ids) {
			// The given list is used as it is, and the view redraws at once.
			cityIds = ids;
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.offline_map_listview_item, null);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.offline_map_item_city);
				viewHolder.sizeView = (TextView) convertView.findViewById(R.id.offline_map_item_size);
				viewHolder.downloadButton = (Button) convertView.findViewById(R.id.offline_map_item_downBt);
				viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.offline_map_item_download_bar);
				viewHolder.progressText = (TextView) convertView.findViewById(R.id.offline_map_down_progress_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The position indexes the list that cityIds was built from, chosen by the search
			// flag.
			if (searching) {
				viewHolder.nameView.setText(searchResults.get(position).cityName);
				viewHolder.sizeView.setText(activity.formatSize(searchResults.get(position).size));
			} else {
				viewHolder.nameView.setText(updateElements.get(position).cityName);
				viewHolder.sizeView.setText(activity.formatSize(updateElements.get(position).size));
			}

			// Reset to the not-downloaded state first, because the row view may be recycled from
			// another city.
			viewHolder.downloadButton.setText(activity.getString(R.string.offline_map_status_down));
			viewHolder.downloadButton.setEnabled(true);
			viewHolder.progressBar.setVisibility(View.INVISIBLE);
			viewHolder.progressText.setVisibility(View.INVISIBLE);
			if (updateElements != null) {
				for (MKOLUpdateElement temp : updateElements) {
					// Matched by city id; the Integer is unboxed for the comparison.
					if (temp.cityID == cityIds.get(position)) {
						switch (temp.status) {
						case MKOLUpdateElement.DOWNLOADING:
							viewHolder.downloadButton.setText(activity.getString(R.string.offline_map_status_pause));
							viewHolder.downloadButton.setEnabled(true);
							viewHolder.progressBar.setVisibility(View.VISIBLE);
							viewHolder.progressText.setVisibility(View.VISIBLE);
							viewHolder.progressBar.setProgress(temp.ratio);
							viewHolder.progressText.setText(temp.ratio + "%");
							break;
						case MKOLUpdateElement.WAITING:
							viewHolder.downloadButton.setText(activity.getString(R.string.offline_map_status_wait));
							viewHolder.downloadButton.setEnabled(false);
							viewHolder.progressBar.setVisibility(View.INVISIBLE);
							viewHolder.progressText.setVisibility(View.INVISIBLE);
							break;
						case MKOLUpdateElement.SUSPENDED:
							viewHolder.downloadButton.setText(activity.getString(R.string.offline_map_status_continue));
							viewHolder.downloadButton.setEnabled(true);
							viewHolder.progressBar.setVisibility(View.VISIBLE);
							viewHolder.progressText.setVisibility(View.VISIBLE);
							viewHolder.progressBar.setProgress(temp.ratio);
							viewHolder.progressText.setText(temp.ratio + "%");
							break;
						case MKOLUpdateElement.FINISHED:
							viewHolder.downloadButton.setText(activity.getString(R.string.offline_map_status_done));
							viewHolder.downloadButton.setEnabled(false);
							viewHolder.progressBar.setVisibility(View.INVISIBLE);
							viewHolder.progressText.setVisibility(View.INVISIBLE);
							break;
						default:
							viewHolder.downloadButton.setText(activity.getString(R.string.offline_map_status_retry));
							viewHolder.downloadButton.setEnabled(true);
							viewHolder.progressBar.setVisibility(View.INVISIBLE);
							viewHolder.progressText.setVisibility(View.INVISIBLE);
							break;
						}

						// A ratio of 100 overrides whatever the status switch chose.
						if (temp.ratio == 100) // 已经完成下载
						{
							viewHolder.downloadButton.setText(activity.getString(R.string.offline_map_status_done));
							viewHolder.downloadButton.setEnabled(false);
							viewHolder.progressBar.setVisibility(View.INVISIBLE);
							viewHolder.progressText.setVisibility(View.INVISIBLE);
						}
					}
				}
			} else {
				viewHolder.downloadButton.setText(activity.getString(R.string.offline_map_status_down));
				viewHolder.downloadButton.setEnabled(true);
				viewHolder.progressBar.setVisibility(View.INVISIBLE);
				viewHolder.progressText.setVisibility(View.INVISIBLE);
			}

			// Same reload, match and act cycle as DownloadClickListener, except that WAITING also
			// pauses and FINISHED does nothing.
			viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int status = -1;
					updateElements = offlineMap.getAllUpdateInfo();
					MKOLUpdateElement now = null;
					boolean isUpdate = false;
					int couterror = 20;
					if (updateElements != null && cityIds.get(position) != null) {
						for (int t = 0; t < updateElements.size(); t++) {
							MKOLUpdateElement temp = updateElements.get(t);
							if (temp.cityID == cityIds.get(position)) {
								isUpdate = true;
								now = temp;
								status = now.status;
								break;
							}
						}
					}

					try {
						if (isUpdate) {
							switch (status) {
							case MKOLUpdateElement.WAITING:
							case MKOLUpdateElement.DOWNLOADING:
								offlineMap.pause(cityIds.get(position));
								break;
							case MKOLUpdateElement.FINISHED:
								break;
							case MKOLUpdateElement.SUSPENDED:
								offlineMap.start(cityIds.get(position));
								break;
							default:
								offlineMap.remove(cityIds.get(position));
								offlineMap.start(cityIds.get(position));
								break;
							}
						}
					} catch (Throwable e) { // 防止越界
						// Any failure in pause, start or remove is printed and treated as no
						// entry, so the code falls through to a fresh start.
						isUpdate = false;
						e.printStackTrace();
					}

					if (!isUpdate) {
						offlineMap.start(cityIds.get(position));
					}

					updateElements = offlineMap.getAllUpdateInfo();
					refreshLocalList();
					handler.sendEmptyMessage(0);
				}
			});
			return convertView;
		}
	}

	/**
	 * Shared by both adapters, which inflate the same row layout; it is stored as the row view's
	 * tag.
	 */
	public static class ViewHolder {
		TextView nameView;
		TextView sizeView;
		Button downloadButton;
		ProgressBar progressBar;
		TextView progressText;
	}
}
