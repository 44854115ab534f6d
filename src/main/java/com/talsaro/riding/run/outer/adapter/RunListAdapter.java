/*
 * Adapter for a pinned-section list of runs that mixes header rows and run rows. Each Item carries
 * a type: 1 is a header that shows its text and stays pinned, and any other value is a run row
 * filled from its RunObject. getView picks the layout by type and caches the child views in a
 * ViewHolder kept as the view's tag. It reuses that holder when a recycled view comes back.
 * setItems swaps the whole list, and setEditMode changes how run rows are drawn.
 */
package com.talsaro.riding.run.outer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.common.widget.PinnedSectionListView;
import com.talsaro.riding.run.outer.domain.Item;
import com.talsaro.riding.run.outer.domain.RunObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RunListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	private List<Item> items = new LinkedList<Item>();
	private Context context = null;
	// 是否为编辑模式，编辑模式不显示灰色背景
	private boolean editMode = false;
	DecimalFormat distanceFormat = new DecimalFormat("#0.00");
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 ");

	public RunListAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<Item> items) {
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * A recycled view is assumed to match the item's type; getItemViewType keeps the list from
	 * handing a header view to a run row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		Item item = getItemAt(position);
		getItemViewType(position);
		ViewHolder holder;
		if (convertView == null) {
			holder=new ViewHolder();
			if (item.type == 1) {
				view = LayoutInflater.from(context).inflate(R.layout.run_list_textview, parent,false);
				holder.titleView=(TextView) view.findViewById(R.id.text1);
			}else {
				view = LayoutInflater.from(context).inflate(R.layout.run_list_view_item, parent,false);
				holder.numView=(TextView) view.findViewById(R.id.run_list_item_num);
				holder.aveView=(TextView) view.findViewById(R.id.run_list_item_ave);
				holder.timeLongView=(TextView) view.findViewById(R.id.run_list_item_time_long);
				holder.typeView=(TextView) view.findViewById(R.id.run_list_item_type);
				holder.timeView=(TextView) view.findViewById(R.id.run_list_item_time);
				holder.hintView=(ImageView) view.findViewById(R.id.run_list_item_hint_trick);
				RunUtils.applyRegularFont(context, holder.numView);
			}

			view.setTag(holder);
		} else {
			view = convertView;
			holder=(ViewHolder) view.getTag();
		}

		if (item.type == 1) {
			holder.titleView.setText(items.get(position).text);
		} else {
			RunObject run = item.object;
			if (run != null) {
				// The distance is stored in metres, so 5234 shows as 5.23.
				holder.numView.setText(distanceFormat.format(run.getDistance() / 1000.0));
				// The run time is in seconds and is scaled to milliseconds. The date prefix and a
				// time-of-day format from RunUtils are joined into one text.
				holder.timeView.setText(dateFormat.format(new Date(run.getTime() * 1000L)) + RunUtils.getTimeOfDayFormat(run.getTime() * 1000L).format(new Date(run.getTime() * 1000L)));
				// The cost time is split into minutes and seconds without capping the minutes, so
				// 3725 shows as 62:05.
				holder.timeLongView.setText(String.format("%1$02d:%2$02d", run.getCost_time()/60,run.getCost_time()%60));
				holder.aveView.setText(RunUtils.formatPace((int) run.getDistance(), run.getCost_time())+"/公里");
				// Kind 0 is labelled outdoor; every other kind is labelled indoor.
				if (run.getKind_id() == 0) {
					holder.typeView.setText("室外跑");
				} else {
					holder.typeView.setText("室内跑");
				}
				// Both branches set the visibility, because a recycled row may still carry the
				// previous run's state.
				if (run.getStatus() == 0) {
					holder.hintView.setVisibility(View.GONE);
				} else {
					holder.hintView.setVisibility(View.VISIBLE);
				}
			}
			if (editMode){
				view.findViewById(R.id.run_list_item_grey).setVisibility(View.INVISIBLE);
			}
		}

		return view;
	}

	static class ViewHolder {
		TextView titleView;
		TextView numView;
		TextView aveView;
		TextView timeLongView;
		TextView typeView;
		TextView timeView;
		ImageView hintView;
	}
	
	/**
	 * This must equal the number of distinct types, so items may only use types 0 and 1; ListView
	 * requires getItemViewType to return a value below this count.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemAt(position).type;
	}

	/**
	 * Only header rows (type 1) stay pinned at the top while the list scrolls.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Item getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int i) {
		return getItemAt(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
}
