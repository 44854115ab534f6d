package com.talsaro.riding.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.talsaro.riding.R;
import com.talsaro.riding.register.AccountStandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** The camera's and the album's part in the tests: the photo picker's sheet, a photo taken or picked, the answer to the app. */
public final class UiPhotos {

    private UiPhotos() {
    }

    /**
     * With the photo picker about to open on that activity (the water-mark templates may load first): picks the
     * camera, takes a photo as the camera app would (a JPEG at the address the app gave) and answers OK.
     */
    public static void takePhoto(Activity activity) throws Exception {
        Intent capture = pick(activity, R.string.pick_photo_camera, MediaStore.ACTION_IMAGE_CAPTURE);
        writePhoto(MediaScanner.fileOf((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** As takePhoto, but the album: the user picks a photo that the media provider keeps. */
    public static void pickFromAlbum(Activity activity) throws Exception {
        Intent pick = pick(activity, R.string.pick_photo_album, Intent.ACTION_PICK);
        File photo = new File(activity.getCacheDir(), "album_" + System.nanoTime() + ".jpg");
        writePhoto(photo);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(MediaScanner.keep(photo)));
    }

    // the picker's sheet, the user's choice on it, and the other app the choice asks for
    private static Intent pick(Activity activity, int choice, String action) throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        final View root = activity.getWindow().getDecorView();
        final String text = activity.getString(choice);
        AccountStandIn.await("the photo picker", () -> AccountStandIn.findText(root, text) != null);
        AccountStandIn.clickText(root, text);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        if (asked == null || !action.equals(asked.intent.getAction())) {
            throw new AssertionError("no " + action + " was asked for");
        }
        return asked.intent;
    }

    /**
     * The system's media provider as far as the photo picker reaches it: for apps aimed below Android 11, Android
     * has it scan the file:// address that the app gave the camera and hands the camera the content:// address of
     * that file instead; the album's photos are queried for their file (_data).
     */
    public static class MediaScanner extends ContentProvider {
        private static final Map<Uri, File> files = new HashMap<Uri, File>();

        static synchronized File fileOf(Uri uri) {
            return "file".equals(uri.getScheme()) ? new File(uri.getPath()) : files.get(uri);
        }

        static synchronized Uri keep(File file) {
            Uri uri = Uri.parse("content://media/external/images/media/" + (files.size() + 1));
            files.put(uri, file);
            return uri;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            if (arg != null) {
                out.putParcelable(Intent.EXTRA_STREAM, keep(new File(arg)));
            }
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            File file = fileOf(uri);
            if (file == null) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), file.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    // a 640 x 480 photo: sky over a green field
    private static void writePhoto(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(120, 170, 230));
        Paint field = new Paint();
        field.setColor(Color.rgb(60, 140, 60));
        canvas.drawRect(0, 300, 640, 480, field);
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }
}
