package com.talsaro.riding.message;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.chatui.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.message.adaptor.VoiceMessageClickListener;

import java.util.Timer;

import org.androidannotations.api.BackgroundExecutor;

/**
 * 环信聊天页面的消息列表：文字、图片、语音和文件，发出的消息在这里发送，失败的可以重发
 */
public class MessageAdapter extends BaseAdapter {

	private static final int PROGRESS_PERIOD = 500;

	Activity activity;
	Context context;
	private final String username;
	private final EMConversation conversation;
	private EMMessage[] messages = new EMMessage[0];

	public MessageAdapter(Activity activity, String username) {
		this.activity = activity;
		this.context = activity;
		this.username = username;
		conversation = EMChatManager.getInstance().getConversation(username);
	}

	/**
	 * 重新读取会话中的消息
	 */
	public void refresh() {
		messages = conversation.getAllMessages().toArray(new EMMessage[0]);
		notifyDataSetChanged();
	}

	public EMMessage getMessage(int position) {
		return messages[position];
	}

	@Override
	public int getCount() {
		return messages.length;
	}

	@Override
	public Object getItem(int position) {
		return messages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		LinearLayout rowView;
		ImageView headView;
		TextView nickView;
		TextView contentView;
		ImageView imageView;
		ImageView voiceView;
		TextView voiceLengthView;
		ImageView voiceUnreadView;
		ProgressBar progressBar;
		TextView progressText;
		View resendView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_row, null);
			holder = new ViewHolder();
			holder.rowView = (LinearLayout) convertView.findViewById(R.id.chat_row);
			holder.headView = (ImageView) convertView.findViewById(R.id.chat_row_head);
			holder.nickView = (TextView) convertView.findViewById(R.id.chat_row_nick);
			holder.contentView = (TextView) convertView.findViewById(R.id.chat_row_content);
			holder.imageView = (ImageView) convertView.findViewById(R.id.chat_row_image);
			holder.voiceView = (ImageView) convertView.findViewById(R.id.chat_row_voice);
			holder.voiceLengthView = (TextView) convertView.findViewById(R.id.chat_row_voice_length);
			holder.voiceUnreadView = (ImageView) convertView.findViewById(R.id.chat_row_voice_unread);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chat_row_progress);
			holder.progressText = (TextView) convertView.findViewById(R.id.chat_row_percentage);
			holder.resendView = convertView.findViewById(R.id.chat_row_resend);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EMMessage message = getMessage(position);
		boolean send = message.direct == EMMessage.Direct.SEND;

		holder.rowView.setGravity(send ? Gravity.RIGHT : Gravity.LEFT);
		holder.headView.setImageResource(R.drawable.head_default);
		if (message.getFrom() != null && TextUtils.isDigitsOnly(message.getFrom())) {
			ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(Integer.parseInt(message.getFrom())), holder.headView);
		}
		holder.headView.setOnClickListener(new OpenPersonInfoClickListener(this, position));
		if (!send && message.getChatType() == EMMessage.ChatType.GroupChat) {
			holder.nickView.setVisibility(View.VISIBLE);
			holder.nickView.setText(message.getStringAttribute("chat_attr_user_nick", message.getFrom()));
		} else {
			holder.nickView.setVisibility(View.GONE);
		}

		holder.contentView.setVisibility(View.GONE);
		holder.imageView.setVisibility(View.GONE);
		holder.voiceView.setVisibility(View.GONE);
		holder.voiceLengthView.setVisibility(View.GONE);
		holder.voiceUnreadView.setVisibility(View.GONE);
		holder.contentView.setOnClickListener(null);
		holder.contentView.setOnLongClickListener(new NoOpLongClickListener(this));
		switch (message.getType()) {
		case TXT:
			String text = ((TextMessageBody) message.getBody()).getMessage();
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(text);
			if (text.startsWith("http://") || text.startsWith("https://")) {
				holder.contentView.setOnClickListener(new OpenWebDetailClickListener(this, text.trim()));
			}
			break;
		case IMAGE:
			holder.imageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file://" + ((ImageMessageBody) message.getBody()).getLocalUrl(),
					holder.imageView);
			break;
		case VOICE:
			VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
			holder.voiceView.setVisibility(View.VISIBLE);
			holder.voiceView.setImageResource(send ? R.drawable.chatto_voice_playing : R.drawable.chatfrom_voice_playing);
			holder.voiceLengthView.setVisibility(View.VISIBLE);
			holder.voiceLengthView.setText(voiceBody.getLength() + "\"");
			if (!send && !message.isListened()) {
				holder.voiceUnreadView.setVisibility(View.VISIBLE);
			}
			holder.voiceView.setOnClickListener(new VoiceMessageClickListener(message, holder.voiceView,
					holder.voiceUnreadView, this, activity, username));
			break;
		case FILE:
			NormalFileMessageBody fileBody = (NormalFileMessageBody) message.getBody();
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(fileBody.getFileName());
			holder.contentView.setOnClickListener(new FileMessageClickListener(this, fileBody.getLocalUrl(), fileBody, message));
			break;
		default:
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(CommonUtils.getMessageDigest(message, context));
			break;
		}

		if (send) {
			showSendStatus(message, holder);
		} else {
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			holder.resendView.setVisibility(View.GONE);
			ackMessageRead(message);
		}
		return convertView;
	}

	private void showSendStatus(EMMessage message, ViewHolder holder) {
		holder.progressText.setVisibility(View.GONE);
		holder.resendView.setVisibility(View.GONE);
		holder.resendView.setOnClickListener(new MessageResendClickListener(this, message));
		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.resendView.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.progressBar.setVisibility(View.VISIBLE);
			watchProgress(message, holder);
			break;
		default:
			sendMsgInBackground(message, holder);
			break;
		}
	}

	/**
	 * 发送消息，发送中的图片、语音和文件显示发送进度
	 */
	private void sendMsgInBackground(EMMessage message, ViewHolder holder) {
		message.status = EMMessage.Status.INPROGRESS;
		holder.progressBar.setVisibility(View.VISIBLE);
		watchProgress(message, holder);
		BackgroundExecutor.execute(new MessageSendRunnable(this, message, holder));
	}

	private void watchProgress(EMMessage message, ViewHolder holder) {
		Timer timer = new Timer();
		switch (message.getType()) {
		case IMAGE:
			timer.schedule(new SendProgressTask(this, holder, message, timer), 0, PROGRESS_PERIOD);
			break;
		case VOICE:
			timer.schedule(new ResendProgressTask(this, holder, message, timer), 0, PROGRESS_PERIOD);
			break;
		case FILE:
			timer.schedule(new RetryProgressTask(this, holder, message, timer), 0, PROGRESS_PERIOD);
			break;
		default:
			timer.cancel();
			break;
		}
	}

	/**
	 * 单聊中收到的消息（语音除外，听过才算读过）告知对方已读
	 */
	private void ackMessageRead(EMMessage message) {
		if (message.getChatType() == EMMessage.ChatType.Chat && message.getType() != EMMessage.Type.VOICE
				&& !message.isAcked) {
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
				message.isAcked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
