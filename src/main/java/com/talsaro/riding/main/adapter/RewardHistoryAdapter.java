/*
 * Backs a list of reward history rows. getView reuses or inflates a row, then fills in the date,
 * title, team name and a distance or stamp line according to the record's type string, and
 * attaches a click listener that holds the row position. A click comes back to
 * startWalletForReward, which builds a Reward whose type code depends on the same type string and
 * launches the wallet activity for a result. Both paths read records by position, so a click acts
 * on whatever record sits at that index when it fires.
 */
package com.talsaro.riding.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.main.RewardHistoryActivity.RewardHistoryItem;
import com.talsaro.riding.main.WalletActivity_;
import com.talsaro.riding.run.domain.Reward;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RewardHistoryAdapter extends BaseAdapter {

	ArrayList<RewardHistoryItem> records;
	/**
	 * Overwritten by every getView call, so it holds the most recently bound row, not a user's
	 * choice.
	 */
	RewardHistoryItem selectedRecord = null;
	Context context;
	/**
	 * Shows month and day only, using the device's default locale and time zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
	private DecimalFormat distanceFormat = new DecimalFormat("#0.0");
	private static final String TYPE_DAY = "day";
	private static final String TYPE_YINHUA = "yinhua";
	private static final String TYPE_TEAM = "team";

	public RewardHistoryAdapter(Context context,
			ArrayList<RewardHistoryItem> records) {
		this.records = records;
		this.context = context;
	}

	public int getCount() {
		return this.records.size();
	}

	public Object getItem(int position) {
		return records.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled convertView keeps its old text, so each type branch below sets the name, team
		// name and distance fields again.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.reward_history_item,
					parent, false);
		}

		TextView timeView = (TextView) convertView
				.findViewById(R.id.reward_history_item_time);
		TextView nameView = (TextView) convertView
				.findViewById(R.id.reward_history_item_name);
		TextView distanceView = (TextView) convertView
				.findViewById(R.id.run_calendar_list_item_distance_value);
		Button button = (Button) convertView.findViewById(R.id.goto_reward);
		TextView teamNameView = (TextView)convertView.findViewById(R.id.reward_history_item_team_name);
		selectedRecord = records.get(position);
		// A null record makes getView return null instead of a row view.
		if (selectedRecord == null) {
			return null;
		} else {
			// The stored time is multiplied by 1000L, so the conversion to milliseconds uses long
			// arithmetic before the Date is built.
			timeView.setText(dateFormat
					.format(new Date(selectedRecord.getTime() * 1000L)));
		}
		// Type matching ignores case, so "DAY" and "day" take the same branch.
		if (selectedRecord.getType().equalsIgnoreCase(TYPE_DAY)) {
			nameView.setText(" 每日挑战成功");
			teamNameView.setText("");
			// The distance is divided by 1000 as a float and shown with one decimal, so 12345
			// becomes "12.3". The number is wrapped in big tags, which Html.fromHtml renders.
			distanceView.setText(Html.fromHtml("骑行 <big>"
					+ distanceFormat.format(selectedRecord.getDistance()
							/ (float) 1000) + " </big>公里"));
		} else if (selectedRecord.getType().equalsIgnoreCase(
				TYPE_YINHUA)) {
				teamNameView.setText("");
			nameView.setText("印花赛挑战成功");
			distanceView.setText(Html.fromHtml("获得 <big>"
					+ selectedRecord.getStampCount() + " </big>个印花"));
		} else if (selectedRecord.getType().equalsIgnoreCase(TYPE_TEAM)) {
			// Only team records show a team name. The other branches clear it so a recycled row
			// does not keep an earlier title.
			teamNameView.setText(selectedRecord.getTitle());
			nameView.setText("团队赛挑战完成");
			distanceView.setText(Html.fromHtml("骑行 <big>"
					+ distanceFormat.format(selectedRecord.getDistance()
							/ (float) 1000) + " </big>公里"));
			
		}
		// A new listener on each bind captures the current position and replaces any listener a
		// recycled view still carries.
		button.setOnClickListener(new RewardClickListener(this, position));

		return convertView;
	}

	/**
	 * Looks the record up again by position. It returns with no action on a null record or when
	 * Tools reports no network.
	 */
	final void startWalletForReward(int position) {
		RewardHistoryItem item = records.get(position);
		if(item == null) return;
		if(!Tools.getInstance().isNetworkAvailable())
			return;

		Reward r = new Reward();
		// Maps the type string to a numeric reward type. A type that matches none of the three
		// leaves re_type unset by this method.
		if (item.getType().equalsIgnoreCase(TYPE_DAY)) {
			r.setRe_type(14004);
		} else if (item.getType().equalsIgnoreCase(
				TYPE_YINHUA)) {
			r.setRe_type(14002);
		} else if (item.getType().equalsIgnoreCase(TYPE_TEAM)) {
			r.setRe_type(14003);
			
		}
		
		r.setRe_group_run_id(item.getGroupRunId());
		// The kind id is fixed at 3 for every reward started here.
		r.setRe_kind_id(3);

		// The cast needs the adapter's context to be an Activity. Any Throwable, including a
		// failed cast, is printed and the launch is dropped.
		try {
			Intent goWallet = new Intent();
			goWallet.setClass(context, WalletActivity_.class);
			goWallet.putExtra("reward", r);
			// The row position travels as an extra next to the reward. Request code 10086 is the
			// code the hosting activity's onActivityResult receives for this launch.
			goWallet.putExtra("position", position);
			((Activity) context).startActivityForResult(goWallet, 10086);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
