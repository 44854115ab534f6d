// Stand-in for the Easemob chat SDK 2.x body of an image message.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {

	public ImageMessageBody(File imageFile) {
		super(imageFile);
	}

	private ImageMessageBody(Parcel source) {
		super(source);
	}

	public static final Parcelable.Creator<ImageMessageBody> CREATOR = new Parcelable.Creator<ImageMessageBody>() {
		@Override
		public ImageMessageBody createFromParcel(Parcel source) {
			return new ImageMessageBody(source);
		}

		@Override
		public ImageMessageBody[] newArray(int size) {
			return new ImageMessageBody[size];
		}
	};
}
