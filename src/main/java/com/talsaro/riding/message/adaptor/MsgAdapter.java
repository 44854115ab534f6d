/*
 * Feeds the message box list. Up to two summary rows, for new friends and stranger messages, come
 * before the message rows. updateData sets both counts, and from them the box type and header
 * count. getCount, getItem, getView, removeMessage and onItemClick all subtract that header count
 * to map a list position to a message index. Header rows and message rows share one layout and
 * switch between two sub-views by visibility, so every bind sets both sub-views.
 */
package com.talsaro.riding.message.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.domain.MessageObject;
import com.talsaro.riding.common.utils.AppUtils;
import com.talsaro.riding.message.MessageActivity_;
import com.talsaro.riding.message.MessageStrangerActivity_;
import com.talsaro.riding.message.NewFriendActivity_;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MsgAdapter extends BaseAdapter{
	private Context context;
	private List<MessageObject> messages;
	
	/**
	 * Chosen in updateData from the two counts; it decides what header position 0 shows and opens.
	 */
	public enum MessageBoxType
	{

		NEW_FRIEND_ONLY, // 只有 新的好友
		STRANGE_MESSAGE_ONLY, // 只有 陌生人消息
		BOTH, // 两者
		NONE, // 都没有
	}
	
	private int newFriendCount;
	private int strangeMessageCount;
	
	/**
	 * Starts at NONE with zero headers, so before the first updateData call the list shows only
	 * messages.
	 */
	private MessageBoxType boxType = MessageBoxType.NONE;
	
	/**
	 * Always matches boxType: 2 for BOTH, 1 for either single type, 0 for NONE.
	 */
	private int headerCount;
	  /**
	   * Set from updateData's last argument; when true, the stranger header shows no badge circle.
	   */
	  private boolean hideStrangeBadge = false;
	public MsgAdapter(Context ctx){
		this.context = ctx;
		messages = new ArrayList<MessageObject>();
	}
	
	
	@Override
	public int getCount() {
		return messages.size()+headerCount;
	}

	@Override
	public Object getItem(int pos) {
		// Header rows return their count as an Integer rather than a MessageObject, so callers
		// must check the position before casting.
		if (pos < headerCount) {
			if (0 == pos) {
				switch (boxType) {
				case NEW_FRIEND_ONLY:
				case BOTH:
					return newFriendCount;
				case STRANGE_MESSAGE_ONLY:
					return strangeMessageCount;
				default:
					break;
				}
			} else if (1 == pos) {
				return strangeMessageCount;
			}
		}
		// With NEW_FRIEND_ONLY and three messages, for example, position 0 gives the new friend
		// count and positions 1 to 3 give messages 0 to 2.
		return messages.get(pos-headerCount);
	}
	
	public void updateData(List<MessageObject> obj,int newFriend,int strangeCount, boolean ischange){
		// A non-null list is kept as is, not copied, so removeMessage and read flags change the
		// caller's list too; null clears the current list.
		if(obj != null)
			messages = obj;
		else
			messages.clear();
		this.newFriendCount = newFriend;
		this.strangeMessageCount = strangeCount;
		
		// Counts of zero or less count as absent. For example, newFriend 3 and strangeCount 0 give
		// NEW_FRIEND_ONLY with one header row.
		if(newFriend > 0 && strangeCount > 0){
			// 同时有新的好友和陌生人消息
			boxType = MessageBoxType.BOTH ;
			headerCount =2;
		}else if (newFriend <=0 && strangeCount >0){
			//只有陌生人消息
			boxType = MessageBoxType.STRANGE_MESSAGE_ONLY ;
			headerCount =1;
		}else if (newFriend >0 && strangeCount <=0){
			// 只有新的好友
			boxType = MessageBoxType.NEW_FRIEND_ONLY ;
			headerCount =1;
		}
		else {
			boxType = MessageBoxType.NONE ;
			headerCount =0;
		}
		
		
		this.hideStrangeBadge = ischange;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public int getItemViewType(int pos) {
		// One view type for all rows: headers and messages are both drawn from message_main_item,
		// so any recycled row may turn into either kind.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	
	static class MessageViewHolder {
		TextView lastMsgView;
		TextView timeView;
		TextView nameView;
		ImageView headView;
	    ImageView badgeView;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder viewHolder = null;
		// The holder covers only the message sub-view; the header views are looked up on each
		// bind.
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.message_main_item,null);
			viewHolder=new MessageViewHolder();
			viewHolder.lastMsgView = (TextView)convertView.findViewById(R.id.message_box_last_msg);
			viewHolder.timeView = (TextView)convertView.findViewById(R.id.message_box_time);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.message_box_person_name);
			viewHolder.headView = (ImageView)convertView.findViewById(R.id.message_box_head);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (MessageViewHolder)convertView.getTag();
		}
		viewHolder.headView.setImageResource(R.drawable.head_default);
		// Header rows hide the message box and show the sub box; message rows do the reverse.
		if (position < headerCount) {
			convertView.findViewById(R.id.message_box).setVisibility(View.GONE);
			View subBox = convertView.findViewById(R.id.message_sub_box);
			subBox.setVisibility(View.VISIBLE);
			ImageView circle = (ImageView) convertView
					.findViewById(R.id.message_sub_box_circle);
			TextView sum = (TextView) convertView
					.findViewById(R.id.message_sub_box_sum);
			TextView title = (TextView) convertView
					.findViewById(R.id.message_sub_box_title);

			// Position 0 shows new friends when there are any, and otherwise stranger messages.
			// Position 1 exists only for BOTH and always shows stranger messages.
			if (0 == position) {
				switch (boxType) {
				case NEW_FRIEND_ONLY:
				case BOTH:
					title.setText("新的好友");
					sum.setText(String.valueOf(newFriendCount));
					// In both of these types newFriendCount is above zero, so this branch shows
					// the circle.
					if (newFriendCount > 0) {
						circle.setVisibility(View.VISIBLE);
					} else {
						circle.setVisibility(View.GONE);
					}
					break;
				case STRANGE_MESSAGE_ONLY:
					title.setText("陌生人消息");
					sum.setText(String.valueOf(strangeMessageCount));
					if (!hideStrangeBadge) {
						circle.setVisibility(View.VISIBLE);
					} else {
						circle.setVisibility(View.GONE);
					}
				default:
					break;
				}
			} else if (1 == position) {
				title.setText("陌生人消息");
				sum.setText(String.valueOf(strangeMessageCount));
				if (!hideStrangeBadge) {
					circle.setVisibility(View.VISIBLE);
				} else {
					circle.setVisibility(View.GONE);
				}
			}
		} else {
			convertView.findViewById(R.id.message_box).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.message_sub_box).setVisibility(View.GONE);
			// The unread circle is shown first and then hidden for a read message, so a recycled
			// row never keeps a stale state.
			convertView.findViewById(R.id.message_box_circle).setVisibility(View.VISIBLE);
			
			int index = position - headerCount;
			MessageObject obj = messages.get(index);
			viewHolder.lastMsgView.setText(obj.getContent());
			
			// The time is in seconds and turned into milliseconds. The long cast keeps the product
			// in long arithmetic, so 1,700,000,000 seconds becomes 1,700,000,000,000 ms without
			// wrapping.
			Date date = new Date(obj.getTime()*(long)1000);
			
			// Date.getMonth is zero-based, hence the +1: January gives 01. The four two-digit
			// parts fill the time format string.
			String timeStr = context.getString(R.string.person_msg_time_message,AppUtils.formatTwoDigits(date.getMonth()+1),
					AppUtils.formatTwoDigits(date.getDate()),
					AppUtils.formatTwoDigits(date.getHours()),
					AppUtils.formatTwoDigits(date.getMinutes()));
			viewHolder.timeView.setText(timeStr);
			viewHolder.nameView.setText(obj.getFrom_user_id_nick());
			if(obj.getIs_read() != 0){
				//已读
				convertView.findViewById(R.id.message_box_circle).setVisibility(View.GONE);
			}
			 ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl( obj.getFromUserId()), viewHolder.headView);
		}
		
		return convertView;
	}

	/**
	 * @param position
	 * 删除对应position的MessageObject
	 */
	public void removeMessage(int position) {
		// The position is in list coordinates, so header rows are subtracted; the assert is only
		// checked when assertions are enabled.
		assert(position >= headerCount);
		int index = position - headerCount;
		MessageObject msg = messages.get(index);
		messages.remove(index);
		notifyDataSetChanged();
	}
	
	public int getHeaderCount() {
	    return headerCount;
	}
	
	public void onItemClick(int pos) {
		// Header taps open the new friend or stranger screen for result with request code 100, so
		// the context must be an Activity.
		if (pos < headerCount) {
			if (0 == pos) {
				Intent intent = new Intent();
				switch (boxType) {
				case NEW_FRIEND_ONLY:
				case BOTH:
					intent.setClass(context, NewFriendActivity_.class);
					((Activity) context).startActivityForResult(intent, 100);
					break;
				case STRANGE_MESSAGE_ONLY:
					intent.setClass(context, MessageStrangerActivity_.class);
					((Activity) context).startActivityForResult(intent, 100);
				default:
					break;
				}
			} else if (1 == pos) {
				Intent intent = new Intent();
				intent.setClass(context, MessageStrangerActivity_.class);
				((Activity) context).startActivityForResult(intent, 100);
			}
		} else {
			// A message tap marks it read and redraws at once, so its unread circle is gone on
			// return; then it opens the chat with that sender's id.
			int index = pos - headerCount;
			MessageObject obj = messages.get(index);
			obj.setIs_read(1);
			notifyDataSetChanged();
			Intent intent = new Intent();
			intent.setClass(context, MessageActivity_.class);
			intent.putExtra("fromUserId", obj.getFromUserId());
			context.startActivity(intent);
		}
	}
	
}
