/*
 * Resolves and caches directory paths under a hidden .talsaro folder on external storage and
 * builds file objects inside them. Each getter computes its path once, creates the directory with
 * ensureDir and stores it in a static field. If creation fails the field stays null, so the next
 * call tries again and callers can receive null. The subdirectory getters all build on getBaseDir,
 * and the file helpers add fixed prefixes or suffixes to the names they are given.
 */
package com.talsaro.riding.controller;

import android.os.Environment;
import android.text.TextUtils;

import com.litesuits.common.io.FileUtils;
import com.talsaro.common.image.Clock;
import com.talsaro.common.image.StringUtils;

import java.io.File;
import java.io.IOException;

public class StoragePaths
{
    /**
     * Base path ending in a slash, or null until initBaseDir succeeds.
     */
    private static String baseDir;

    private static String watermaskDir;
    private static String imageDir;
    private static String tmpDir;
    private static String autoclearDir;

    /**
     * Same path as baseDir, but cached separately by getExternalDir.
     */
    private static String rootDir;

    public static void initBaseDir()
    {
        // For a storage path of /storage/emulated/0 this yields /storage/emulated/0/.talsaro/; a
        // null storage directory or a failed mkdirs leaves baseDir null.
        File file = Environment.getExternalStorageDirectory();
        if (file != null)
        {
            baseDir = file.getPath();
            if (!baseDir.endsWith("/"))
            {
                baseDir += "/";
            }
            baseDir += ".talsaro/";
            if (!ensureDir(baseDir))
            {
                baseDir = null;
            }
        }
        else
        {
            baseDir = null;
        }
    }

    public static String getExternalDir()
    {
        // Computed once; a null storage directory returns null without caching, so a later call
        // retries.
        if (StoragePaths.rootDir == null)
        {
            final File file = Environment.getExternalStorageDirectory();
            if (file == null)
            {
                return StoragePaths.rootDir;
            }
            StoragePaths.rootDir = file.getPath();
            if (!StoragePaths.rootDir.endsWith("/"))
            {
                StoragePaths.rootDir = String.valueOf(StoragePaths.rootDir) + "/";
            }
            StoragePaths.rootDir = String.valueOf(StoragePaths.rootDir) + ".talsaro/";
            if (!ensureDir(StoragePaths.rootDir))
            {
                StoragePaths.rootDir = null;
            }
        }
        return StoragePaths.rootDir;
    }

    public static String getBaseDir()
    {
        // Retries initialisation on every call while the base path is still null.
        if (baseDir == null)
        {
            initBaseDir();
        }
        return baseDir;
    }

    public static String getWatermaskDir()
    {
        if (watermaskDir == null)
        {
            watermaskDir = getBaseDir() + "/watermask/";
            if (!ensureDir(watermaskDir))
            {
                watermaskDir = null;
            }
        }
        return watermaskDir;
    }

    public static String getImageDir()
    {
        if (imageDir == null)
        {
            imageDir = getBaseDir() + "/image/";
            if (!ensureDir(imageDir))
            {
                imageDir = null;
            }
        }
        return imageDir;
    }

    public static String getTmpDir()
    {
        // The directory is emptied only when first resolved in the process, since later calls
        // return the cached path; a failed clean is logged and the path is still returned.
        if (tmpDir == null)
        {
            tmpDir = getBaseDir() + "/tmp/";
            if (!ensureDir(tmpDir))
            {
                tmpDir = null;
            }
            if (tmpDir != null)
            {
                try
                {
                    FileUtils.cleanDirectory(new File(tmpDir));
                }
                catch (IOException ignore)
                {
                    ignore.printStackTrace();
                }
            }
        }
        return tmpDir;
    }

    public static String getAutoclearDir()
    {
        if (autoclearDir == null)
        {
            autoclearDir = getBaseDir() + "/autoclear/";
            if (!ensureDir(autoclearDir))
            {
                autoclearDir = null;
            }
        }
        return autoclearDir;
    }

    /**
     * True when the path already exists or mkdirs created it along with any missing parents.
     */
    private static boolean ensureDir(String dir)
    {
        File d = new File(dir);
        return d.exists() || d.mkdirs();
    }

    public static File newTmpFile()
    {
        // Only names the file, without creating it, with Clock.now() in its name.
        return new File(getTmpDir(), "tmp_" + Clock.now() + ".jpg");
    }

    public static File newTmpThumbnailFile()
    {
        return new File(getTmpDir(), "tmp_thumbnail_" + Clock.now() + ".jpg");
    }

    /**
     * These three take the directory from the caller and differ only in suffix, so one base name
     * can hold a media, photo and thumbnail file side by side.
     */
    public static File getMediaFile(String dir, String name)
    {
        return new File(dir, StringUtils.concat(name, "_m.jpgm"));
    }

    public static File getPhotoFile(String dir, String name)
    {
        return new File(dir, StringUtils.concat(name, ".jpgp"));
    }

    public static File getThumbnailFile(String dir, String name)
    {
        return new File(dir, StringUtils.concat(name, "_t.jpgt"));
    }

    public static File getAutoclearFile(String name)
    {
        return new File(getAutoclearDir(), StringUtils.concat(name, ".jpgi"));
    }

    /**
     * The channel id becomes the file name, placed directly in the base directory.
     */
    public static File getApkFile(int chId)
    {
        return new File(getBaseDir(), StringUtils.concat(chId, ".apk"));
    }

    /**
     * generate hashed name which can used for file name
     */
    public static String hashName(String name)
    {
        // Null or empty input gives an empty string. Positive hashes become their decimal text;
        // zero and negative ones are negated and passed with an underscore to StringUtils.concat.
        String ret = "";
        if (!TextUtils.isEmpty(name))
        {
            int hash = name.hashCode();
            if (hash > 0)
            {
                ret = Integer.toString(hash);
            }
            else
            {
                ret = StringUtils.concat(-hash, '_');
            }
        }
        return ret;
    }

}
