package com.talsaro.riding.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.common.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人：按距离分组，分组标题吸顶
 */
public class NearbyListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	private Context context;
	private List<ListEntry> items = new ArrayList<ListEntry>();

	public NearbyListAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<ListEntry> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	static class UserViewHolder {
		ImageView headImage;
		TextView userName;
		TextView userSign;
		TextView distance;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListEntry entry = items.get(position);
		if (entry.type == 1) {
			TextView titleView = (TextView) convertView;
			if (titleView == null) {
				titleView = new TextView(context);
				titleView.setBackgroundColor(context.getResources().getColor(R.color.black20));
			}
			titleView.setText(entry.title);
			return titleView;
		}
		UserViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.follow_list_item, null);
			holder = new UserViewHolder();
			holder.headImage = (ImageView) convertView.findViewById(R.id.user_head);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.userSign = (TextView) convertView.findViewById(R.id.user_sign);
			holder.distance = (TextView) convertView.findViewById(R.id.relation_flag);
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}
		UserObject user = entry.user;
		holder.headImage.setImageResource(R.drawable.head_default);
		ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(user.getUserId()), holder.headImage);
		holder.userName.setText(user.getNick());
		holder.userSign.setText(user.getSignature());
		holder.distance.setText(user.getDistance() + "千米");
		return convertView;
	}
}
