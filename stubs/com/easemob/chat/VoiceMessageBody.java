// Stand-in for the Easemob chat SDK 2.x body of a voice message (the recording and its length in seconds).
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {

	private final int length;

	public VoiceMessageBody(File voiceFile, int length) {
		super(voiceFile);
		this.length = length;
	}

	private VoiceMessageBody(Parcel source) {
		super(source);
		length = source.readInt();
	}

	public int getLength() {
		return length;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(length);
	}

	public static final Parcelable.Creator<VoiceMessageBody> CREATOR = new Parcelable.Creator<VoiceMessageBody>() {
		@Override
		public VoiceMessageBody createFromParcel(Parcel source) {
			return new VoiceMessageBody(source);
		}

		@Override
		public VoiceMessageBody[] newArray(int size) {
			return new VoiceMessageBody[size];
		}
	};
}
