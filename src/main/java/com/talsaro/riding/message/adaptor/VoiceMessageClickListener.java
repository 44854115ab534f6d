/*
 * Plays chat voice messages on tap, one at a time across every row. Static playing and
 * currentPlayer, together with the chat activity's playMsgId, record what is playing. onClick
 * stops the current player, or simply stops when the same message is tapped again, then plays a
 * local file. For a received message that failed to download, it starts a re-fetch through
 * FetchMessageTask instead. Playback animates the row's voice image, and a completion listener
 * resets the state once playback ends.
 */
package com.talsaro.riding.message.adaptor;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.VoiceMessageBody;
import com.talsaro.riding.R;
import com.talsaro.riding.message.ChatActivity;

import java.io.File;

public class VoiceMessageClickListener implements View.OnClickListener {
	  /**
	   * Shared by all instances; true from just before player.start until stopPlayback.
	   */
	  public static boolean playing = false;
	  /**
	   * The instance whose player is running; onClick calls stopPlayback on it before any other
	   * message starts.
	   */
	  public static VoiceMessageClickListener currentPlayer = null;
	  EMMessage message;
	  VoiceMessageBody voiceBody;
	 ImageView iconView;
	 BaseAdapter adapter;
	 ImageView imageView;

	  Activity activity;
	  MediaPlayer player = null;
	  private AnimationDrawable animation = null;
	  private ChatType chatType;

	/**
	 * The second argument becomes the animated voice image and the third the unread icon; the
	 * activity must be a ChatActivity, because several methods cast it.
	 */
	public VoiceMessageClickListener(EMMessage message, ImageView v,
			ImageView iv, BaseAdapter baseAdapter, Activity activity, String username) {
	    this.message = message;
	    voiceBody = (VoiceMessageBody) message.getBody();
	    iconView = iv;
	    adapter = baseAdapter;
	    imageView = v;
	    this.activity = activity;
	    chatType = message.getChatType();
	  }

	  /**
	   * Restores the static voice image for the message's direction, since the animation replaced
	   * it, and tells the adapter to redraw.
	   */
	  public void stopPlayback() {
	    if (animation != null)
	      animation.stop();
	    if (message.direct == Direct.RECEIVE) {
	      imageView.setImageResource(R.drawable.chatfrom_voice_playing);
	    } else {
	      imageView.setImageResource(R.drawable.chatto_voice_playing);
	    }
	    // When playback ran to the end, the completion listener has already released and nulled
	    // the player, so this branch is skipped.
	    if (player != null) {
	      player.stop();
	      player.release();
	    }
	    // Clearing playing, and then playMsgId, lets the next tap start fresh instead of toggling
	    // off.
	    playing = false;
	    ((ChatActivity) activity).playMsgId = null;
	    adapter.notifyDataSetChanged();
	  }

	  /**
	   * Returns without any change when the file is missing. Otherwise playMsgId is set before
	   * playback, so a second tap on the same message is seen as a stop.
	   */
	  public void startPlayback(String filePath) {
	    if (!(new File(filePath)).exists()) {
	      return;
	    }
	    ((ChatActivity) activity).playMsgId = message.getMsgId();
	    AudioManager audioManager = (AudioManager) activity
	        .getSystemService(Context.AUDIO_SERVICE);
	    player = new MediaPlayer();
	    // The chat option routes audio either to the loudspeaker on the ring stream or to the
	    // earpiece as an in-call voice stream.
	    if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
	      audioManager.setMode(AudioManager.MODE_NORMAL);
	      audioManager.setSpeakerphoneOn(true);
	      player.setAudioStreamType(AudioManager.STREAM_RING);
	    } else {
	      audioManager.setSpeakerphoneOn(false);
	      audioManager.setMode(AudioManager.MODE_IN_CALL);
	      player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
	    }
	    try {
	      player.setDataSource(filePath);
	      player.prepare();
	      // The completion listener is set before start, so the end of playback always resets the
	      // shared state through stopPlayback.
	      player.setOnCompletionListener(new VoicePlaybackCompletionListener(this));
	      // The static fields are set before start, so a tap during playback already finds this
	      // player.
	      playing = true;
	      currentPlayer = this;
	      player.start();
	      startAnimation();

	      if (message.direct == Direct.RECEIVE) {// 设置已读标志
	        try {
	          // Read acknowledgement is sent once per message and never for group chats. A failed
	          // send resets the flag so a later play tries again.
	          if (!message.isAcked) {
	            message.isAcked = true;
	            if (chatType != ChatType.GroupChat)
	              EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
	          }
	        } catch (Exception e) {
	          message.isAcked = false;
	        }
	        // The unread icon is hidden and the message marked listened only on the first play
	        // while the icon is showing.
	        if (!message.isListened() && iconView != null && iconView.getVisibility() == View.VISIBLE) {
	          iconView.setVisibility(View.INVISIBLE);
	          EMChatManager.getInstance().setMessageListened(message);
	        }

	      }
	    } catch (Exception e) {
	    }
	  }

	  /**
	   * The animation is installed as the background of the voice image, so stopPlayback resets
	   * its image resource afterwards.
	   */
	  private void startAnimation() {
	    // 播放动画
	    if (message.direct == Direct.RECEIVE) {
	      animation = (AnimationDrawable) imageView.getResources().getDrawable(R.drawable.voice_from_icon);
	    } else {
	      animation = (AnimationDrawable) imageView.getResources().getDrawable(R.drawable.voice_to_icon);
	    }
	    imageView.setBackgroundDrawable(animation);
	    animation.start();
	  }

	  @Override
	  public void onClick(View v) {
	    String st = activity.getResources().getString(R.string.Is_download_voice_click_later);
	    // Tapping the message that is playing only stops it; tapping another one stops the current
	    // message, then plays the new one.
	    if (VoiceMessageClickListener.playing) {
	      if (((ChatActivity) activity).playMsgId != null
	          && ((ChatActivity) activity).playMsgId.equals(message.getMsgId())) {
	        VoiceMessageClickListener.currentPlayer.stopPlayback();
	        return;
	      }
	      VoiceMessageClickListener.currentPlayer.stopPlayback();
	    }
	    // Sent messages play straight from the local file; received ones depend on their download
	    // status.
	    if (message.direct == Direct.SEND) {
	      // 播发本地语音
	      startPlayback(voiceBody.getLocalUrl());

	    } else {
	      // Only a finished download with an existing file plays; a download in progress just
	      // shows the wait toast.
	      if (message.status == Status.SUCCESS) {
	        File file = new File(voiceBody.getLocalUrl());
	        if (file.exists() && file.isFile()) {
	          startPlayback(voiceBody.getLocalUrl());
	        } else {
	          System.err.println("file not exist");
	        }
	      } else if (message.status == Status.INPROGRESS) {
	        Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
	      } else if (message.status == Status.FAIL) {
	        Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
	        // A failed download shows the same toast and starts a re-fetch, which then redraws the
	        // adapter.
	        new FetchMessageTask(this).execute();
	      }

	    }
	  }

}
