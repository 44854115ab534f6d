/*
 * Decodes images at a reduced sample size to limit memory use, converts image files to Base64 JPEG
 * text and back to bitmaps, and manages the app's picture folder and media-scan broadcasts. Both
 * sampled decoders first read only the image bounds, then get a scale factor from
 * calculateInSampleSize, then decode the pixels with that factor.
 */
package com.talsaro.riding.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageUtils {

	/**
	 * Target bounds for decodeSampledResourceWithSize: DEFAULT is 256x256, MEDIUM is 480x800,
	 * LARGE is 720x1280. Any other value behaves like DEFAULT.
	 */
	public static final int SIZE_DEFAULT = 0;
	public static final int SIZE_MEDIUM = 1;
	public static final int SIZE_LARGE = 2;

	/**
	 * 缩放图片后以JPEG压缩并转为Base64字符串
	 * */
	public static String bitmapToBase64(String filePath) {
		Bitmap bitmap = ImageUtils.decodeSampledFile(filePath);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 20 out of 100 keeps the string small. If decoding failed, bitmap is null and
		// this call throws NullPointerException.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
		byte[] bitmapBytes = baos.toByteArray();
		return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		// A factor of 1 decodes the image at full size.
		int inSampleSize = 1;

		// Sampling applies only when one side exceeds its target. For example, 1000x3000 against
		// 480x800 gives widthRatio round(2.08)=2 and heightRatio round(3.75)=4, so the factor is
		// 2.
		if (height > reqHeight || width > reqWidth) {

			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public static Bitmap decodeSampledFile(String filePath) {
		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// In this mode decodeFile returns no bitmap and only fills outWidth and outHeight. An
		// unreadable file yields no positive size, so the factor stays 1.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, 480, 800);

		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		return bitmap;
	}
	
	public static Bitmap decodeSampledResource(Resources resources, int resId) {
		return decodeSampledResourceWithSize(resources, resId, SIZE_DEFAULT);
	}

	/*
	 * 从Resources解析Bitmap并通过进行缩放以节省内存
	 */
	public static Bitmap decodeSampledResourceWithSize(Resources resources, int resId,
			int size) {
		Bitmap bitmap = null;
		// Throwable is caught, so errors such as OutOfMemoryError are printed and the method
		// returns null.
		try {
			// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(resources, resId, options);

			// 调用上面定义的方法计算inSampleSize值
			int reqWidth = 256;
			int reqHeight = 256;
			if (SIZE_MEDIUM == size) {
				reqWidth = 480;
				reqHeight = 800;
			} else if (SIZE_LARGE == size) {
				reqWidth = 720;
				reqHeight = 1280;
			}
			options.inSampleSize = calculateInSampleSize(options, reqWidth,
					reqHeight);

			// 使用获取到的inSampleSize值再次解析图片
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeResource(resources, resId, options);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		// A missing path does nothing, and the result of delete is ignored.
		if (file.exists()) {
			file.delete();
		}
	}

	public static void scanMediaFile(Context context, String path) {
		// Broadcasts a media-scan request so the file at path is indexed by the system media
		// store.
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(path);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		context.sendBroadcast(mediaScanIntent);
	}

	/**
	 * 图片保存获取
	 * */
	public static File getPicturesDir() {
		// Returns the public Pictures directory plus the app folder name. The folder is created
		// with its parents if absent, and the File is returned even if mkdirs fails.
		final File pictureDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				getAppFolderName());

		if (!pictureDir.exists()) {
			pictureDir.mkdirs();
		}

		return pictureDir;
	}

	/**
	 * 图片保存目录名称
	 * */
	public static String getAppFolderName() {
		// Folder name appended under Pictures by getPicturesDir.
		return "sheguantong";
	}
	
	public static Bitmap decodeBase64Bitmap(String text){
		Bitmap bitmap = null;
		// Malformed Base64 throws and is caught, and bytes that are not an image make
		// decodeByteArray return null; both cases give a null result.
		try{
			byte[] bitmapArray =  Base64.decode(text, Base64.DEFAULT);
		    bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch(Throwable e){
			e.printStackTrace();
		}
		return bitmap;
	}
}
