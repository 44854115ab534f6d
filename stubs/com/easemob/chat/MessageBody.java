// Stand-in for the Easemob chat SDK 2.x base of message bodies (parcelable, as messages travel in intents).
package com.easemob.chat;

import android.os.Parcelable;

public abstract class MessageBody implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}
}
