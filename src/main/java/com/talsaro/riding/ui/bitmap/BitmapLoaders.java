/*
 * Provides shared, static BitmapFileDecoder instances. Each one turns a file path into a Bitmap by
 * its own decoding rule. The 100 and 200 loaders pass a float size to
 * ImageUtil.decodeFileThumbnail, and the 640 and 1280 loaders pass an int bound to
 * ImageUtil.decodeScaledRotatedAuto. The raw loader decodes the file through BitmapFactory with
 * RGB_565. Callers pick a decoder through a getter and reuse the same instance on every call.
 */
package com.talsaro.riding.ui.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talsaro.common.bitmap.BitmapFileDecoder;
import com.talsaro.common.image.ImageUtil;

public class BitmapLoaders
{
    /**
     * These instances are created once when the class loads, and the getters hand out the same
     * objects each time.
     */
    private static Loader200 loader200 = new Loader200();
    private static Loader100 loader100 = new Loader100();
    private static Loader640 loader640 = new Loader640();
    private static Loader1280 loader1280 = new Loader1280();
    private static RawLoader rawLoader = new RawLoader();

    public static BitmapFileDecoder getLoader200()
    {
        return loader200;
    }

    public static BitmapFileDecoder getLoader100()
    {
        return loader100;
    }

    public static BitmapFileDecoder getLoader640()
    {
        return loader640;
    }

    public static BitmapFileDecoder getLoader1280()
    {
        return loader1280;
    }

    public static BitmapFileDecoder getRawLoader()
    {
        return rawLoader;
    }

    /**
     * Decodes the file at its stored size without scaling.
     */
    private static class RawLoader implements BitmapFileDecoder
    {
        /**
         * This single Options object is reused for every load on this instance.
         */
        private BitmapFactory.Options options = new BitmapFactory.Options();

        RawLoader()
        {
            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. A 1000×1000 image
            // therefore takes about 2 MB rather than 4 MB, at the cost of alpha and some colour
            // depth.
            options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
        }

        @Override
        public Bitmap load(String id)
        {
            // The id is treated as a file path; BitmapFactory.decodeFile returns null when the
            // file cannot be decoded.
            return BitmapFactory.decodeFile(id, options);
        }
    }

    private static class Loader200 implements BitmapFileDecoder
    {
        @Override
        public Bitmap load(String id)
        {
            // Delegates to ImageUtil with a size of 200; Loader100 differs only in passing 100.
            return ImageUtil.decodeFileThumbnail(id, 200.0F);
        }
    }

    private static class Loader100 implements BitmapFileDecoder
    {
        @Override
        public Bitmap load(String id)
        {
            return ImageUtil.decodeFileThumbnail(id, 100.0F);
        }
    }

    private static class Loader640 implements BitmapFileDecoder
    {
        @Override
        public Bitmap load(String id)
        {
            // Delegates to ImageUtil with a bound of 640; Loader1280 differs only in passing 1280.
            return ImageUtil.decodeScaledRotatedAuto(id, 640);
        }
    }

    private static class Loader1280 implements BitmapFileDecoder
    {
        @Override
        public Bitmap load(String id)
        {
            return ImageUtil.decodeScaledRotatedAuto(id, 1280);
        }
    }
}
