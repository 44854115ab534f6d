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
import com.talsaro.riding.person.domain.UserFollowInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注/粉丝列表，每行的按钮按关注状态显示：0 未关注 1 已关注 2 粉丝 3 互相关注
 */
public class FollowListAdapter extends BaseAdapter {

	public interface FollowListener {
		void onFollow(int position);

		void onUnfollow(int position);
	}

	private Context context;
	private List<UserFollowInfos> follows = new ArrayList<UserFollowInfos>();
	FollowListener listener;

	public FollowListAdapter(Context context) {
		this.context = context;
	}

	public void setListener(FollowListener listener) {
		this.listener = listener;
	}

	public void addFollows(List<UserFollowInfos> infos) {
		follows.addAll(infos);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return follows.size();
	}

	@Override
	public Object getItem(int position) {
		return follows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class FollowViewHolder {
		ImageView headImage;
		TextView userName;
		TextView userSign;
		TextView relationFlag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FollowViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.follow_list_item, null);
			holder = new FollowViewHolder();
			holder.headImage = (ImageView) convertView.findViewById(R.id.user_head);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.userSign = (TextView) convertView.findViewById(R.id.user_sign);
			holder.relationFlag = (TextView) convertView.findViewById(R.id.relation_flag);
			convertView.setTag(holder);
		} else {
			holder = (FollowViewHolder) convertView.getTag();
		}
		UserFollowInfos info = follows.get(position);
		holder.headImage.setImageResource(R.drawable.head_default);
		ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(info.getUser_id()), holder.headImage);
		holder.userName.setText(info.getNick());
		holder.userSign.setText(String.valueOf(info.getUser_id()));
		switch (info.getStatus()) {
			case 1:
				holder.relationFlag.setText("已关注");
				break;
			case 3:
				holder.relationFlag.setText("互相关注");
				break;
			default:
				holder.relationFlag.setText("加关注");
				break;
		}
		holder.relationFlag.setOnClickListener(new FollowRelationClickListener(this, position));
		return convertView;
	}
}
