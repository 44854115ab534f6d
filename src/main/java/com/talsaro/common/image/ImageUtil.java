/*
 * Static Android bitmap helpers that decode images from paths, byte arrays and file descriptors;
 * read and write EXIF orientation and date; scale, rotate, crop and mask bitmaps into rounded
 * squares or circles; convert to grayscale; and save compressed files. The decode paths first read
 * only the bounds, derive an integer inSampleSize, decode, and then pass the result through
 * scaleAndRotate, rotateBitmap or cropSquareThumbnail. Those helpers recycle their input whenever
 * they return a different bitmap, so callers compare identities before freeing anything. Many
 * methods catch Throwable, including OutOfMemoryError, and then log and return null or hand back
 * the input unchanged. The only shared state is the static EXIF_DATE_FORMAT.
 */
package com.talsaro.common.image;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

public class ImageUtil {

	private ImageUtil() {
	}

	public static final int MODE_DEFAULT = 0;

	public static final int MODE_FIT = 1;

	public static final int MODE_FILL = 2;

	public static final int MODE_CROP = 3;

	public static final boolean ENABLED = true;

	public static final boolean DISABLED = false;

	private static final String TAG = "ImageUtil";

	/**
	 * 365-day years with leap days ignored: 365*24*60*60 = 31,536,000 fits in an int, and the
	 * trailing 1000L turns the final product, 31,536,000,000, into a long.
	 */
	private static final long ONE_YEAR_MILLIS = 365 * 24 * 60 * 60 * 1000L;

	/**
	 * Matches the 14 digits that getExifDateMillis keeps after stripping the separators from the
	 * EXIF date-time text (4+2+2+2+2+2 digits).
	 */
	private static final SimpleDateFormat EXIF_DATE_FORMAT = new SimpleDateFormat("yyyyMMddkkmmss");
	
	/**
	 * Similar to {@link BitmapFactory#decodeFile(String, Options)} but will
	 * catch OutOfMemoryError and return null for the decoded bitmap object. No
	 * exception will be thrown by this method.
	 */
	public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		try {
			// When opts.inJustDecodeBounds is set, the decoder returns null and only fills
			// outWidth/outHeight; compressImageFile relies on this for its first pass.
			bitmap = BitmapFactory.decodeFile(pathName, opts);
		} catch (Throwable th) {
			Logger.error(th.toString()); // catch all exceptions, include OOM
		}
		return bitmap;
	}

	/**
	 * Decodes the whole array with the same catch-all as decodeFile, so a decode failure or
	 * OutOfMemoryError gives null; a null array raises NullPointerException inside the try and is
	 * logged the same way.
	 */
	public static Bitmap decodeByteArray(byte[] data, BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Throwable th) {
			Logger.error(th.toString()); // catch all exceptions, include OOM
		}
		return bitmap;
	}
	
	/**
	 * Wrapper for {@link #decodeFile(String, Options)} that returns scaled
	 * {@link Bitmap} object.
	 * 
	 * @param pathName
	 *            path of the file which contains bitmap for decoding
	 * @param maxSize
	 *            max size of decoded bitmap, which can be width or height (the
	 *            larger of the two)
	 * @return decoded {@link Bitmap} object
	 */
	public static Bitmap decodeScaledRotated(String pathName, int maxSize) {
		Bitmap bitmap = null;
		if (pathName != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();

			// First pass fills outWidth/outHeight without allocating pixels; the flag must be
			// cleared again before the real decode below.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathName, opts);
			// Reads the EXIF rotation now so the final scale and rotation happen in one matrix
			// pass; an unreadable file gives 0.
			int rotate = getExifRotation(pathName);
			opts.inJustDecodeBounds = false;

			// The larger of the two truncated ratios; e.g. 4000x3000 with maxSize 1024 gives
			// max(3, 2) = 3. The decoder treats sample sizes as powers of two, so the result can
			// still exceed maxSize, and scaleAndRotate finishes the reduction.
			opts.inSampleSize = Math.max(opts.outWidth / maxSize, opts.outHeight / maxSize);
			// A source smaller than maxSize gives a ratio of 0, which is raised to 1, meaning no
			// subsampling.
			if (opts.inSampleSize < 1) {
				opts.inSampleSize = 1;
			}
			// RGB_565 halves memory compared with ARGB_8888 but drops alpha; this is the only
			// difference from decodeScaledRotatedAuto.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			try {
				Bitmap decoded = BitmapFactory.decodeFile(pathName, opts);
				bitmap = scaleAndRotate(decoded, rotate, maxSize);

				// A failed decode is null and scaleAndRotate returns null, so this branch is
				// skipped. When scaleAndRotate returns its input unchanged, decoded is the result
				// and is kept.
				if (bitmap != decoded) {
					decoded.recycle();
				}
			} catch (Throwable th) {
				Logger.error(th.toString());
			}
		}
		return bitmap;
	}
	
	/**
	 * Wrapper for {@link #decodeFile(String, Options)} that returns scaled
	 * {@link Bitmap} object.
	 * 
	 * @param pathName
	 *            path of the file which contains bitmap for decoding
	 * @param maxSize
	 *            max size of decoded bitmap, which can be width or height (the
	 *            larger of the two)
	 * @return decoded {@link Bitmap} object
	 */
	public static Bitmap decodeScaledRotatedAuto(String pathName, int maxSize) {
		// Same two-pass decode as decodeScaledRotated, but inPreferredConfig keeps its default of
		// ARGB_8888, so alpha is retained.
		Bitmap bitmap = null;
		if (pathName != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();

			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathName, opts);
			int rotate = getExifRotation(pathName);
			opts.inJustDecodeBounds = false;

			opts.inSampleSize = Math.max(opts.outWidth / maxSize, opts.outHeight / maxSize);
			if (opts.inSampleSize < 1) {
				opts.inSampleSize = 1;
			}
			try {
				Bitmap decoded = BitmapFactory.decodeFile(pathName, opts);
				bitmap = scaleAndRotate(decoded, rotate, maxSize);

				if (bitmap != decoded) {
					decoded.recycle();
				}
			} catch (Throwable th) {
				Logger.error(th.toString());
			}
		}
		return bitmap;
	}	

	/**
	 * Any Throwable from opening or parsing the EXIF data is swallowed, so 0 means either upright
	 * or unknown.
	 */
	public static int getExifRotation(String pathName) {
		int degrees = 0;
		try {
			ExifInterface exif = new ExifInterface(pathName);
			degrees = getRotationFromExif(exif);
		} catch (Throwable e) {
			// do nothing
		}
		return degrees;
	}
	
	/**
	 * Rewrites the orientation tag in the file itself, so getExifRotation then reports 0; an I/O
	 * failure only prints a stack trace.
	 */
	public static void resetExifOrientation(String pathName){
		try {
			ExifInterface exif = new ExifInterface(pathName);
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_NORMAL);
			exif.saveAttributes();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps only the three pure-rotation orientations to degrees for Matrix.setRotate. A missing
	 * tag (-1), NORMAL, and every mirrored or transposed orientation all give 0.
	 */
	public static int getRotationFromExif(ExifInterface exif) {
		int degrees = 0;
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
		if (orientation != -1) {
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			}
		}
		return degrees;
	}

	/**
	 * Return date (created) from Exif data, if unable to or any error resolving
	 * has occurred then 0 will be returned. This method will not catch
	 * exceptions.
	 */
	public static long getExifDateMillis(ExifInterface exif) {
		long d = 0;
		String s = exif.getAttribute(ExifInterface.TAG_DATETIME);
		// Keeps only the digits so that any separator style collapses to the 14-character
		// yyyyMMddkkmmss form.
		if (TextUtils.isEmpty(s) == false) {
			StringBuilder sb;
			sb = new StringBuilder();
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c >= '0' && c <= '9') {
					sb.append(c);
				}
			}
			String digits = sb.toString();
			// Anything other than 14 digits, such as a date-only value with 8 digits, is logged
			// and gives 0.
			if (digits.length() != 14) {
				Logger.warn("unrecognized exif date: " + s);
			} else {
				d = StringUtils.parseDate(EXIF_DATE_FORMAT, digits);

				long currentTimeMillis = System.currentTimeMillis();
				// Rejects non-positive results, future timestamps, and anything older than ten
				// 365-day years, a window of 315,360,000,000 ms before now; each rejected case
				// returns 0.
				if (d <= 0 || d > currentTimeMillis || currentTimeMillis > d + 10 * ONE_YEAR_MILLIS) {
					Logger.warn("invalid exif date: " + s);
					d = 0;
				}
			}
		}
		return d;
	}

	/**
	 * Decodes src subsampled toward maxSize, applies the EXIF rotation and the final scaling, and
	 * writes a JPEG at the given quality to dst. It returns the compress result, and false when
	 * the decode yields null.
	 */
	public static boolean compressImageFile(File src, File dst, int quality, int maxSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Bounds-only pass through decodeFile, which returns null here but fills
		// outWidth/outHeight.
		opts.inJustDecodeBounds = true;
		ImageUtil.decodeFile(src.getPath(), opts);
		Logger.verbose("src width: " + opts.outWidth + ", height: " + opts.outHeight);
		opts.inJustDecodeBounds = false;

		// E.g. 3000x2000 with maxSize 800 gives max(3, 2) = 3; a source smaller than maxSize gives
		// 0, which the decoder treats like 1.
		opts.inSampleSize = Math.max(opts.outWidth / maxSize, opts.outHeight / maxSize);
		Logger.verbose("inSampleSize: " + opts.inSampleSize);

		 Bitmap bitmap = ImageUtil.decodeFile(src.getPath(), opts);
		 
		boolean result = false;
		if (bitmap == null) {
            Logger.warn("decodeFile failed");
		} else {
			int degree = getExifRotation(src.getPath());
			// scaleAndRotate recycles bitmap when it creates a new one, so only dstImageBitmap is
			// recycled below.
			Bitmap dstImageBitmap = scaleAndRotate(bitmap, degree, maxSize);
			result = saveBitmap(dstImageBitmap, dst, Bitmap.CompressFormat.JPEG , quality);
			// dst.length() is the written file size, or 0 if no file was produced.
			Logger.info("dst width: " + dstImageBitmap.getWidth() + ", height: " + dstImageBitmap.getHeight() + ", size: " + dst.length());
			dstImageBitmap.recycle();
		}
		return result;
	}

	/**
	 * Crops the center square of the given bitmap and rounds its corners.
	 * 
	 * @param src
	 *            A bitmap whose center square is copied
	 * @param radialPixels
	 *            Corner radius in pixels.
	 * @param recycle
	 *            Whether to recycle src afterwards.
	 * @return the rounded square bitmap.
	 */
	public static Bitmap toRoundedSquare(Bitmap src, int radialPixels, boolean recycle) {
		// The side of the output square is the shorter source dimension.
		int length;
		if (src.getWidth() < src.getHeight()) {
			length = src.getWidth();
		} else {
			length = src.getHeight();
		}
		Bitmap dst = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(dst);
		Paint paint = new Paint();
		Rect clipRect = new Rect();
		// Source rect is the centered square; e.g. 300x200 gives length 200, left 50, right 250,
		// top 0, bottom 200.
		clipRect.left = (src.getWidth() - length) / 2;
		clipRect.right = clipRect.left + length;
		clipRect.top = (src.getHeight() - length) / 2;
		clipRect.bottom = clipRect.top + length;
		RectF rectF = new RectF(0, 0, length, length);

		try {
			paint.setAntiAlias(true);
			// Clears dst to fully transparent so the area outside the rounded corners stays
			// transparent.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(Color.WHITE);
			canvas.drawRoundRect(rectF, radialPixels, radialPixels, paint);
			// The white rounded rect acts as a mask: SRC_IN keeps the bitmap's pixels only where
			// the mask is opaque, and the same-size rects copy them 1:1.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// don't scale!
			canvas.drawBitmap(src, clipRect, rectF, paint);
		} catch (Throwable th) {
			th.printStackTrace();
		}
		// src is recycled whether or not drawing succeeded; after a failure dst may be blank or
		// partly drawn.
		if (recycle) {
			src.recycle();
		}
		return dst;
	}

	/**
	 * Only shrinks: when either side exceeds its target, it scales uniformly by the smaller ratio
	 * so both fit, otherwise it returns the same object. The input is never recycled, and a
	 * failure gives null.
	 */
	public static Bitmap scaleToFit(Bitmap bitmap, int dstWidth, int dstHeight) {
		if (bitmap == null) {
			return null;
		}
		float widthRatio = dstWidth * 1.0f / bitmap.getWidth();
		float heightRatio = dstHeight * 1.0f / bitmap.getHeight();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inJustDecodeBounds = false;
		Matrix matrix = new Matrix();
		try {
			// E.g. 1000x500 into 400x400 gives widthRatio 0.4 and heightRatio 0.8, so scale 0.4
			// produces 400x200.
			if (1.0f > widthRatio || 1.0f > heightRatio) {
				if (widthRatio < heightRatio) {
					matrix.postScale(widthRatio, widthRatio);
				} else {
					matrix.postScale(heightRatio, heightRatio);
				}
				// Filtering is off, so the downscale uses nearest-neighbour sampling.
				bitmap = Bitmap
						.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
			}
		} catch (Throwable th) {
			th.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Wrapper for {@link #decodeFile(String, Options)} that returns scaled
	 * {@link Bitmap} object.
	 * 
	 * @param pathName
	 *            path of the file which contains bitmap for decoding
	 * @param dstWidth
	 *            expected width for scaled bitmap
	 * @param dstHeight
	 *            expected height for scaled bitmap
	 * @return decoded {@link Bitmap} object
	 */
	public static Bitmap decodeFileScaled(String pathName, int dstWidth, int dstHeight) {
		Bitmap b = null;
		if (pathName != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathName, opts);
			opts.inJustDecodeBounds = false;
			// Ratios truncate; e.g. 1000x800 into 300x300 gives 3 and 2, so the sample size is 3.
			// If both are 1 or less, inSampleSize keeps its default and nothing is subsampled. No
			// further scaling follows, so the result can exceed dstWidth/dstHeight.
			int widthRatio = opts.outWidth / dstWidth;
			int heightRatio = opts.outHeight / dstHeight;
			if (widthRatio > 1 || heightRatio > 1) {
				if (widthRatio > heightRatio) {
					opts.inSampleSize = widthRatio;
				} else {
					opts.inSampleSize = heightRatio;
				}
			}
			InputStream stream;
			try {
				stream = new FileInputStream(pathName);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				return b;
			}
			Bitmap decoded;
			try {
				decoded = BitmapFactory.decodeStream(stream, new Rect(-1, -1, -1, -1), opts);
				stream.close();
			} catch (Throwable th) {
				// catch all exceptions, include OOM
				th.printStackTrace();
				return b;
			}
			// rotateBitmap recycles decoded when it produces a rotated copy; a null decode passes
			// through as null.
			int rotate = getExifRotation(pathName);
			b = rotateBitmap(decoded, rotate);
		}
		return b;
	}

	/**
	 * Reads bounds and then pixels from the same descriptor and returns a center-square thumbnail
	 * at most maxSize on a side. Unlike decodeFileThumbnail, it applies no EXIF rotation.
	 */
	public static Bitmap decodeDescriptorScaled(FileDescriptor fd, float maxSize) {
		Bitmap b = null;
		if (fd != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(fd, null, opts);
			opts.inJustDecodeBounds = false;
			// Float division, then truncation; e.g. 1000x600 with maxSize 256 gives max(3.91,
			// 2.34), cast to 3.
			opts.inSampleSize = (int) Math.max(opts.outWidth / maxSize, opts.outHeight / maxSize);
			Bitmap decoded = BitmapFactory.decodeFileDescriptor(fd, null, opts);
			if (decoded != null) {
				try {
					// Only the crop is inside the try; errors from the decode calls above
					// propagate.
					b = cropSquareThumbnail(decoded, maxSize);
					if (b != decoded) {
						decoded.recycle();
					}
				} catch (Throwable th) {
					// catch all exceptions, include OOM
					th.printStackTrace();
				}
			}
		}
		return b;
	}
	
	/**
	 * Same flow as decodeDescriptorScaled for a path, with the EXIF rotation applied after
	 * cropping. Because the crop is square, rotating keeps its size.
	 */
	public static Bitmap decodeFileThumbnail(String pathName, float maxSize) {
		Bitmap b = null;
		if (pathName != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathName, opts);
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = (int) Math.max(opts.outWidth / maxSize, opts.outHeight / maxSize);
			Bitmap decoded = BitmapFactory.decodeFile(pathName, opts);
			if (decoded != null) {
				b = cropSquareThumbnail(decoded, maxSize);
				if (b != decoded) {
					decoded.recycle();
				}
				int degree = getExifRotation(pathName);
				// rotateBitmap frees the unrotated crop when it returns a new bitmap.
				b = rotateBitmap(b, degree);
			}
		}
		return b;
	}	

	/**
	 * Crop the given bitmap to provide a square thumbnail of size* size based
	 * on the center of the original.
	 * 
	 * @param src
	 *            A bitmap whose area to copy as a thumbnail
	 * @param size
	 *            Maximum side length of this resulting bitmap.
	 * @return the thumbnail of bitmap src, or null if src is null or if
	 *         OutOfMemoryError occurs.
	 */
	public static Bitmap cropSquareThumbnail(Bitmap src, float size) {
		Bitmap dst = null;
		if (src == null) {
			dst = null;
		} else {
			int x = 0;
			int y = 0;
			int length = src.getWidth();

			// Offsets center the square; e.g. 400x300 gives x = 50 and length 300, while 300x400
			// gives y = 50 and length 300 (>> 1 halves the difference).
			if (src.getWidth() > src.getHeight()) {
				x = (src.getWidth() - src.getHeight()) >> 1;
				length = src.getHeight();
			} else {
				y = (src.getHeight() - src.getWidth()) >> 1;
			}
			float scale = size / length;
			// Only downscales: size 150 with length 300 gives scale 0.5 and a 150x150 result. When
			// length is at most size, the square is copied at its own smaller side.
			if (scale < 1) {
				try {
					Matrix matrix = new Matrix();
					matrix.postScale(scale, scale);
					dst = Bitmap.createBitmap(src, x, y, length, length, matrix, true);
				} catch (Throwable th) {
					// catch all exceptions, include OOM
					th.printStackTrace();
					return null;
				}
			}
			// Reached when no scaling was needed. This createBitmap can return src itself when the
			// square covers the whole bitmap, which is why callers compare before recycling.
			if (dst == null) {
				try {
					dst = Bitmap.createBitmap(src, x, y, length, length);
				} catch (Throwable th) {
					// catch all exceptions, include OOM
					th.printStackTrace();
				}
			}
		}
		return dst;
	}

	public static boolean saveBitmap(Bitmap bitmap, File targetFile, Bitmap.CompressFormat format,
			int quality) {
		boolean ret = false;
		if (bitmap != null) {
			try {
				// Removes an existing regular file first; a directory at that path is left alone
				// and the open below then fails.
				if (targetFile.isFile()) {
					targetFile.delete();
				}
				FileOutputStream os;
				try {
					os = new FileOutputStream(targetFile);
				} catch (FileNotFoundException e) {
					Logger.warn(e.toString());
					return false;
				}
				// ret is the compressor's own success flag; lossless formats such as PNG ignore
				// quality. A null bitmap returns false without touching the file.
				ret = bitmap.compress(format, quality, os);
				os.close();
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}
		return ret;
	}	
	
	/**
	 * Rotation about the origin; createBitmap shifts the rotated bounds back to zero, so 90 and
	 * 270 swap width and height. On success the input is recycled; on failure, or with degree 0,
	 * the original is returned intact.
	 */
	public static Bitmap rotateBitmap(Bitmap b, int degree) {
		if (degree != 0 && b != null) {
			Matrix m = new Matrix();
			m.setRotate(degree);
			try {
				Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
				if (b2 != null) {
					if (b != b2) {
						b.recycle();
						b = b2;
					}
				}
			} catch (Throwable th) {
			}
		}
		return b;
	}
	
	/**
	 * Same rotation as rotateBitmap, but nothing is ever recycled, so the caller owns both bitmaps
	 * when a new one comes back.
	 */
	public static Bitmap rotateBitmapNoRecycle(Bitmap b, int degree) {
		if (degree != 0 && b != null) {
			Matrix m = new Matrix();
			m.setRotate(degree);
			try {
				b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
			} catch (Throwable th) {
			}
		}
		return b;
	}

	/**
	 * Always recycles the input when rotateAndScale produces a different bitmap.
	 */
	public static Bitmap scaleAndRotate(Bitmap bitmap, int degrees, float size) {
		return rotateAndScale(bitmap, degrees, size, true);
	}

	public static Bitmap rotateAndScale(Bitmap bitmap, int degrees, float size, boolean recycle) {
		// Returns the input untouched when no rotation is needed and both sides are within size +
		// 10 px; e.g. size 1024 accepts up to 1034x1034 without a copy.
		if (bitmap == null
				|| (degrees == 0 && bitmap.getWidth() <= (size + 10) && bitmap.getHeight() <= (size + 10))) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		if (degrees != 0) {
			matrix.setRotate(degrees);
		}
		// Uses pre-rotation dimensions; the factor is uniform and bounds both sides, so it holds
		// after rotation. E.g. 2048x1536 with size 1024 gives min(0.5, 0.667) = 0.5, so 1024x768.
		float scale = Math.min(size / bitmap.getWidth(), size / bitmap.getHeight());
		// Never upscales; with scale 1 or more only the rotation is applied.
		if (scale < 1) {
			matrix.postScale(scale, scale);
		}
		Logger.info("degrees: " + degrees + ", scale: " + scale);
		try {
			Bitmap b2 = Bitmap
					.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			if (b2 != null) {
				// Recycling happens only when a distinct bitmap was created; on any failure the
				// original, unrotated and unscaled, is returned.
				if (bitmap != b2) {
					if (recycle) {
						bitmap.recycle();
					}
					bitmap = b2;
				}
			}
		} catch (Throwable th) {
		}
		return bitmap;
	}

	/**
	 * Scales so the target rectangle is covered by matching the relatively smaller side, then cuts
	 * out the centered width x height region. The caller's matrix m is overwritten by setScale.
	 */
	public static Bitmap centerCrop(Matrix m, Bitmap bitmap, int width, int height, boolean scaleUp, boolean recycle) {
		int deltaX = bitmap.getWidth() - width;
		int deltaY = bitmap.getHeight() - height;
		Bitmap dst = null;
		// The scale-and-crop branch runs when scaleUp is set or the source is at least as large as
		// the target on both sides.
		if (scaleUp || (deltaX >= 0 && deltaY >= 0)) {
			float factor = (float) bitmap.getWidth() / bitmap.getHeight();
			float targetFactor = (float) width / height;
			// A source wider than the target aspect matches heights, so the width overflows; e.g.
			// 1600x900 into 400x400 gives scale 0.444, about 711x400, then deltaX 311 and a crop
			// starting at x = 155.
			if (factor > targetFactor) {
				float scale = (float) height / bitmap.getHeight();
				// skip scaling when the factor lies within [0.9, 1.0]
				if (scale < 0.9f || scale > 1.0f) {
					m.setScale(scale, scale);
				} else {
					m = null;
				}
			} else {
				float scale = (float) width / bitmap.getWidth();
				if (scale < 0.9f || scale > 1.0f) {
					m.setScale(scale, scale);
				} else {
					m = null;
				}
			}
			// When m is null, b2 stays the input and the crop below takes the central region from
			// unscaled pixels.
			Bitmap b2 = bitmap;
			if (m != null) {
				b2 = Bitmap
						.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			}
			if (recycle == true && b2 != bitmap) {
				bitmap.recycle();
			}

			deltaX = Math.max(0, b2.getWidth() - width);
			deltaY = Math.max(0, b2.getHeight() - height);
			// createBitmap can return b2 itself when b2 already matches width x height.
			dst = Bitmap.createBitmap(b2, deltaX / 2, deltaY / 2, width, height);
			if (dst != b2) {
				// Frees b2 when it is an intermediate scaled copy, or when it is the input and the
				// caller asked for recycling.
				if (recycle == true || b2 != bitmap) {
					b2.recycle();
				}
			}
		} else {
			/*
			 * The source is smaller than the target in some dimension: center
			 * it on a transparent canvas without scaling.
			 */
			Canvas canvas;
			Rect src, dest;

			dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(dst);
			// Takes the centered part of the source that is no larger than the target, with
			// negative deltas clamped to 0; e.g. 200x500 into 400x400 gives deltaX -200, deltaY
			// 100, so src (0, 50, 200, 450).
			src = new Rect(Math.max(0, deltaX / 2), Math.max(0, deltaY / 2), Math.max(0, deltaX / 2)
					+ Math.min(width, bitmap.getWidth()), Math.max(0, deltaY / 2)
					+ Math.min(height, bitmap.getHeight()));
			deltaX = width - src.width();
			deltaY = height - src.height();
			// Centers that region; continuing the example, deltaX 200 and deltaY 0 give dest (100,
			// 0, 300, 400).
			dest = new Rect(deltaX / 2, deltaY / 2, width - deltaX / 2, height - deltaY / 2);
			try {
				canvas.drawBitmap(bitmap, src, dest, null);
			} catch (Throwable th) {
				th.printStackTrace();
			}
			if (recycle) {
				bitmap.recycle();
			}
		}
		return dst;
	}

	public static void saveExifRotation(String path, int rotation) {
		int orientation = ExifInterface.ORIENTATION_NORMAL;
		// Normalizes any angle to [0, 360); e.g. -90 % 360 is -90, and adding 360 gives 270.
		rotation = rotation % 360;
		if (rotation < 0) {
			rotation += 360;
		}
		switch (rotation) {
		case 90:
			orientation = ExifInterface.ORIENTATION_ROTATE_90;
			break;
		case 180:
			orientation = ExifInterface.ORIENTATION_ROTATE_180;
			break;
		case 270:
			orientation = ExifInterface.ORIENTATION_ROTATE_270;
			break;
		// Angles that are not right angles write NORMAL, which clears any stored rotation.
		default:
			break;
		}
		try {
			ExifInterface exif = new ExifInterface(path);
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(orientation));
			exif.saveAttributes();
		} catch (Exception e) {
			Logger.error("unable to save exif data with new orientation, path: " + path);
		}
	}

	/**
	 * Crops the center square of the bitmap and masks it with a circle.
	 */
	public static Bitmap toCircle(Bitmap bitmap, boolean recycle) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int targetWidth, targetHeight;
		int radialPixels;
		Rect src, dest;
		float dstLeft, dstRight, dstTop, dstBottom;
		// For width <= height the source square is (0, 0, width, width); for landscape it is
		// centered horizontally, e.g. 400x300 gives src (50, 0, 350, 300).
		if (width <= height) {
			radialPixels = width / 2;
			targetWidth = targetHeight = width;
			dstLeft = dstTop = 0;
			dstBottom = dstRight = width;
		} else {
			radialPixels = height / 2;
			targetHeight = targetWidth = height;
			dstLeft = (width - height) / 2;
			dstRight = width - dstLeft;
			dstTop = 0;
			dstBottom = height;
		}
		
		// Opaque mask colour; under SRC_IN only its alpha matters, so the hue never shows.
		int color = 0xff424242;
		Bitmap dst = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dst);
		Paint paint = new Paint();
		src = new Rect((int) dstLeft, (int) dstTop, (int) dstRight, (int) dstBottom);
		dest = new Rect(0, 0, targetWidth, targetHeight);
		RectF rectF = new RectF(dest);
		try {
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			// A rounded rect whose radius is half its side is drawn as a circle mask.
			canvas.drawRoundRect(rectF, radialPixels, radialPixels, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, src, dest, paint);
		} catch (Throwable th) {
			th.printStackTrace();
		}
		
		if (recycle) {
			bitmap.recycle();
		}
		
		return dst;
	}

	/**
	 * Get actual image real path by uri, or null if it cannot be resolved.
	 */
	public static String getPathFromUri(Uri uri, ContentResolver contentResolver) {
		// Returns null when the provider gives no cursor or no rows; getString may itself return
		// null. Exceptions from query propagate to the caller.
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		
		cursor = contentResolver.query(uri, projection, null, null, null);
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndex(projection[0]);
				path = cursor.getString(column_index);
			}
			cursor.close();
		}
		
		return path;
	}

	/**
	 * Changes a color images to grayscale
	 * 
	 */
	public static Bitmap toGrayscale(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Draws through a saturation-0 color matrix into a new ARGB_8888 bitmap of the same size.
		// Alpha is preserved and the input is not recycled.
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(result);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bitmap, 0, 0, paint);
		return result;
	}
}
