/*
 * Adds bitmap loading to a download task, keeping decoded images in an optional memory cache keyed
 * by the file's absolute path. Decoding uses the optional BitmapFileDecoder when one is given,
 * else BitmapFactory, and every result passes through toNEBitmap, which subclasses can override.
 * getBitmap and reloadBitmap decode synchronously. load instead hands the path to BitmapLoader,
 * and the bitmap comes back in onBitmapDecoded, which caches it and fires a one-shot listener.
 */
package com.talsaro.common.net.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talsaro.common.bitmap.BitmapFileDecoder;
import com.talsaro.common.bitmap.BitmapLoader;
import com.talsaro.common.bitmap.BitmapMemoryCache;
import com.talsaro.common.bitmap.NEBitmap;

import java.io.File;

public class BitmapDownloadTask extends DownloadTask implements BitmapLoader.BitmapLoadListener
{
    private BitmapMemoryCache<String> memoryCache = null;
    private BitmapFileDecoder bitmapListener = null;

    /**
     * Only one pending listener and tag are held at a time, so a later load replaces an earlier
     * one.
     */
    private BitmapListener listener;
    private Object listenerTag;

    public interface BitmapListener
    {
        void onBitmapLoaded(Object tag, NEBitmap loadedBitmap);
    }

    public BitmapDownloadTask(String url, File file)
    {
        super(url, file);
    }
    public BitmapDownloadTask(String url, File file,BitmapFileDecoder bitmapListener)
    {
        super(url, file);
        this.bitmapListener = bitmapListener;
    }

    public BitmapDownloadTask(String url, File file,BitmapMemoryCache<String> mCache,BitmapFileDecoder bitmapListener)
    {
        super(url, file);
        this.memoryCache = mCache;
        this.bitmapListener = bitmapListener;
    }

    private NEBitmap decodeBitmap()
    {
        Bitmap bitmap = null;

        if(bitmapListener != null)
        {
            bitmap = bitmapListener.load(getPath());
            return toNEBitmap(bitmap);
        }

        bitmap = BitmapFactory.decodeFile(getPath());

        return toNEBitmap(bitmap);
    }

    protected NEBitmap toNEBitmap(Bitmap bitmap)
    {
        NEBitmap neb = new NEBitmap(bitmap);
        return neb;
    }

    public void reloadBitmap()
    {
        // Without a memory cache this does nothing; with one, the cache entry is replaced by a
        // fresh decode of the file on disk.
        if (memoryCache != null)
        {
            memoryCache.remove(getPath(), false);
            NEBitmap bitmap = decodeBitmap();
            if(memoryCache != null)
                memoryCache.put(getPath(), bitmap);
        }
    }

    @Override
    public void onBitmapDecoded(Object tag, Bitmap bitmap)
    {
        NEBitmap neb = toNEBitmap(bitmap);
        if(memoryCache != null)
            memoryCache.put(getPath(), neb);

        if(listener != null)
        {
            listener.onBitmapLoaded(listenerTag, neb);
            listener = null;
            listenerTag = null;
        }
    }

    public void removeListener(BitmapListener listener)
    {
        // Compared by identity, so a caller can only detach the listener that is currently
        // pending.
        if (this.listener == listener)
        {
            this.listener = null;
            this.listenerTag = null;
        }
    }

    public void load(Object tag, BitmapListener listener)
    {
        if (memoryCache != null)
        {
            NEBitmap neb = memoryCache.get(getPath());
            // A cache hit answers synchronously on the caller's thread and leaves any pending
            // listener untouched.
            if (neb != null)
            {
                listener.onBitmapLoaded(tag, neb);
                return;
            }
        }

        this.listener = listener;
        this.listenerTag = tag;
        BitmapLoader.getInstance().load(getPath(), this, bitmapListener, this);
    }

    public NEBitmap getBitmap()
    {
        NEBitmap neb = null;

        // Returns null while the file is missing or invalidated; otherwise returns the cache
        // entry, or decodes and caches the file.
        if (!needsDownload())
        {
            if (memoryCache != null)
            {
                neb = memoryCache.get(getPath());
                if(neb != null)
                {
                    return neb;
                }
            }
            neb = decodeBitmap();
            if(memoryCache != null)
                memoryCache.put(getPath(), neb);
            return neb;
        }

        return neb;
    }
}
