// Stand-in for the Easemob chat SDK 2.x base of bodies that carry a file (image, voice, file).
// The stand-in's chat server lives in this process, so sender and receiver read the same local file.
package com.easemob.chat;

import android.os.Parcel;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {

	String fileName;
	String localUrl;

	FileMessageBody(File file) {
		fileName = file.getName();
		localUrl = file.getAbsolutePath();
	}

	FileMessageBody(Parcel source) {
		fileName = source.readString();
		localUrl = source.readString();
	}

	public String getFileName() {
		return fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileName);
		dest.writeString(localUrl);
	}
}
