/*
 * Creates download tasks whose files sit in one cache directory, each named from the hash of the
 * given cookie string, so equal cookies map to the same file. Bitmap tasks share the factory's
 * memory cache and decoder, which stay null with the one-argument constructor. trimCache hands the
 * directory to DiskCacheTrimmer.
 */
package com.talsaro.common.net.download;

import com.talsaro.common.bitmap.BitmapFileDecoder;
import com.talsaro.common.bitmap.BitmapMemoryCache;
import com.talsaro.common.image.DiskCacheTrimmer;

import java.io.File;

public class DownloadTaskFactory
{
    private File cacheDir;
    private BitmapMemoryCache<String> memoryCache;
    private BitmapFileDecoder bitmapListener;

    public DownloadTaskFactory(File cacheDir, BitmapMemoryCache<String> memoryCache, BitmapFileDecoder bitmapListener)
    {
        this.cacheDir = cacheDir;
        this.memoryCache = memoryCache;
        this.bitmapListener = bitmapListener;
    }

    public DownloadTaskFactory(File cacheDir)
    {
        this.cacheDir = cacheDir;
    }


    public DownloadTask createDownloadTask(String url, String cookie, String ext)
    {
        File file = cacheFile(cookie, ext);
        return new DownloadTask(url, file);
    }
    public BitmapDownloadTask createBitmapTask(String url, String cookie,String ext)
    {
        File file = cacheFile(cookie,ext);
        return new BitmapDownloadTask(url, file, memoryCache, bitmapListener);
    }

    protected File cacheFile(String cookie, String ext)
    {
        int hash = cookie.hashCode();
        String name;

        // Positive hashes give m_<hash>.<ext>; zero and negative hashes drop the sign and add _1,
        // so -42 with png gives m_42_1.png and cannot clash with the name for 42.
        if(hash > 0)
        {
            name = String.format("m_%d.%s", hash,ext);
        }
        else
        {
            name = String.format("m_%d_1.%s", -hash,ext);
        }

        File file = new File(cacheDir, name);

        if (file.exists())
        {
            // Touching an existing file refreshes its modification time, which DownloadTask.start
            // later sends as If-Modified-Since.
            file.setLastModified(System.currentTimeMillis());
        }

        return file;
    }

    public void trimCache(long sizeLimit)
    {
        new DiskCacheTrimmer(cacheDir, sizeLimit).trim();
    }
}
