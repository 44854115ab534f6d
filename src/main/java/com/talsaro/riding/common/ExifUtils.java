/*
 * Reads an image file's EXIF orientation tag as clockwise degrees, and can rewrite that tag to
 * normal orientation. Both methods print IO failures and return without throwing.
 */
package com.talsaro.riding.common;

import android.media.ExifInterface;

import java.io.IOException;

public class ExifUtils {
	
	//获取图片旋转角度
	public static int getExifRotation(String filepath) {    //旋转角度
        // Stays 0 for normal, flipped, transposed or missing orientations and when the file cannot
        // be read; for example, ORIENTATION_ROTATE_270 yields 270.
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);

            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return degree;
    }

	// 重置旋转角度
	public static void resetOrientation(String filepath) {
		ExifInterface exif;
		try {
			exif = new ExifInterface(filepath);
			// The tag value is stored as a decimal string, and saveAttributes rewrites the file in
			// place.
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_NORMAL);
			exif.saveAttributes();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
