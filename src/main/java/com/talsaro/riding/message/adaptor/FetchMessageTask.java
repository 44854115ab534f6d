/*
 * Re-fetches a voice message whose download failed. The chat manager's fetch runs in
 * doInBackground off the UI thread, and onPostExecute then refreshes the owner's adapter on the UI
 * thread so the row redraws with the message's new status.
 */
package com.talsaro.riding.message.adaptor;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

 class FetchMessageTask extends AsyncTask<Void, Void, Void> {
	final VoiceMessageClickListener owner;
	FetchMessageTask(VoiceMessageClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... Void) {
		return fetchInBackground(Void);
	}

	protected Void fetchInBackground(Void... Void) {
		EMChatManager.getInstance().asyncFetchMessage(owner.message);
		return null;
	}

	@Override
	protected void onPostExecute(Void Void) {
		notifyAdapterChanged(Void);
	}

	protected void notifyAdapterChanged(Void Void) {
		super.onPostExecute(Void);
		// Runs from onPostExecute, so the adapter is notified on the UI thread as BaseAdapter
		// requires.
		owner.adapter.notifyDataSetChanged();
	}
}
