/*
 * Downloads a URL into a cache file through YDNetWorkBase, tracking the file's freshness and
 * resuming partial transfers. start picks one of three requests: a conditional GET when the file
 * exists, a ranged GET when a _tmp partial file exists, or a plain GET. The inner ResponseCallback
 * streams the body into the temp file and then renames it over the real file. Each response or
 * failure is wrapped in a notifier Runnable and posted to the network handler, where
 * notifyCompleted clears the call and fires the completion listeners; progress takes the same
 * route via ProgressAdapter and ProgressNotifier.
 */
package com.talsaro.common.net.download;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.talsaro.common.e.ErrorLogger;
import com.talsaro.common.image.Logger;
import com.talsaro.common.image.StreamUtils;
import com.talsaro.common.image.StringUtils;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.LinkedList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class DownloadTask
{
    protected String url;
    protected File file;
    private LinkedList<CompletionListener> listeners;
    /**
     * Set by invalidate to force a new download even when the file exists; cleared only after a
     * 304 or a successful rename.
     */
    private boolean stale = false;
    /**
     * Non-null while a request is in flight, which is what isRunning reports; cleared by cancel,
     * clear, onFailure and notifyCompleted.
     */
    private Call call;
    private File tempFile;
    ProgressListener progressListener;

    public DownloadTask(String url, File file)
    {
        this.url = url;
        this.file = file;
    }

    public File getFile()
    {
        return file;
    }

    public void invalidate()
    {
        stale = true;
    }

    public boolean needsDownload()
    {
        return !file.exists() || stale;
    }

    public String getPath()
    {
        return file.getAbsolutePath();
    }

    public boolean isRunning()
    {
        return call != null;
    }

    public void cancel()
    {
        if(call != null)
        {
            call.cancel();
            call = null;
        }
    }

    public void clear()
    {
        if(call != null)
        {
            call.cancel();
            call = null;
        }
        // Removes both the finished file and any partial _tmp file, so the next start sends a
        // plain GET.
        file.delete();
        getTempFile().delete();
    }

    private File getTempFile()
    {
        return new File(file.getAbsolutePath() + "_tmp");
    }

    public void start()
    {
        if (!isRunning())
        {
            // Must be set before ResponseCallback is built, because its constructor reads this
            // file's length as the resume offset.
            this.tempFile = getTempFile();

            // An existing file is revalidated: the server can answer 304 if nothing changed since
            // the file's modification time.
            if (file.exists())
            {
                Header[] headers = new Header[1];
                headers[0] = new BasicHeader("If-Modified-Since", new Date(file.lastModified()).toGMTString());
                call = YDNetWorkBase.getInstance().executeRequest(YDNetWorkBase.HttpMethod.kHttpGet, url, null, false, headers, new ResponseCallback(true));
            }
            else if(tempFile.exists())
            {
                // A leftover partial file is resumed from its current length; with 4096 bytes on
                // disk, the range asks for byte 4096 onward.
                long offset = tempFile.length();
                BasicHeader range = new BasicHeader("RANGE", StringUtils.concat("bytes=", offset, '-'));
                call = YDNetWorkBase.getInstance().executeRequest(YDNetWorkBase.HttpMethod.kHttpGet, url, null, false, new Header[]{range}, new ResponseCallback(true));
            }
            else
            {
                call = YDNetWorkBase.getInstance().executeRequest(YDNetWorkBase.HttpMethod.kHttpGet, url, null, false, null, new ResponseCallback(true));
            }
        }
    }

    protected void notifyCompleted(NetResult result)
    {
        call = null;

        if (listeners != null)
        {
            // make a copy of listeners because the list might change after calling onComplete()
            LinkedList<CompletionListener> listeners1 = new LinkedList<>(listeners);
            // Clearing means each listener fires once per completion; callers re-add to hear the
            // next one, and listeners added during onComplete wait for that next completion.
            listeners.clear();

            for (CompletionListener listener : listeners1)
            {
                listener.onComplete(this, result);
            }
        }
    }

    private void reportProgress(int percent)
    {
        if(progressListener != null)
        {
            YDNetWorkBase.getInstance().getHandler().post(new ProgressNotifier(this, percent));
        }
    }

    class ResponseCallback implements Callback
    {
        int resumeOffset = 0;
        int maxPercent = 0;
        // lets the notifiers reach the task that started this request
        final DownloadTask owner = DownloadTask.this;

        @Override
        public void onFailure(Request request, IOException e)
        {
            call = null;
            NetResult result = NetResult.fromException(request, e);
            YDNetWorkBase.getInstance().getHandler().post(new FailureNotifier(this, result));
        }

        @Override
        public void onResponse(Response response) throws IOException
        {
            // A 304 counts as success only while the cached file is still present; otherwise it is
            // not a 2xx code and falls into the error branch.
            if (response.code() == 304 && file.exists())
            {
                // not modified
                stale = false;
                YDNetWorkBase.getInstance().getHandler().post(new NotModifiedNotifier(this));
            }
            else if (!response.isSuccessful())
            {
                YDNetWorkBase.getInstance().getHandler().post(new ErrorResponseNotifier(this, response));
            }
            else
            {
                NetResult result;

                try
                {
                    InputStream is = response.body().byteStream();
                    long contentLength = response.body().contentLength();
                    StreamUtils.ProgressCallback progress = progressListener != null ? new ProgressAdapter(this, contentLength) : null;
                    // Appends to the partial file only when the server honoured the Range with a
                    // 206; any other successful body overwrites it from the start.
                    if(StreamUtils.copy(is, new FileOutputStream(tempFile, resume && response.code() == 206), progress))
                    {
                        // The previous file is removed first, then the completed temp file takes
                        // its name; a failed rename logs both paths and yields -100.
                        StreamUtils.deleteFile(file);
                        if(!tempFile.renameTo(file))
                        {
                            ErrorLogger.logDetails("src", tempFile.getAbsolutePath(), "dest", file.getAbsolutePath());
                            result = new NetResult(-100);
                        }
                        else
                        {
                            stale = false;
                            result = NetResult.success();
                        }
                    }
                    else
                    {
                        // A false return from the copy and an IOException both yield -52.
                        result = new NetResult(-52);
                    }
                }
                catch (IOException e)
                {
                    result = new NetResult(-52);
                }

                YDNetWorkBase.getInstance().getHandler().post(new CompletionNotifier(this, result));
            }
        }

        private boolean resume;

        ResponseCallback(boolean resume)
        {
            this.resume = resume;

            if(resume)
            {
                // Captured once at construction, so bytes already on disk count toward progress.
                resumeOffset = (int)tempFile.length();
            }
        }

        public void updateProgress(long written, long total)
        {
            Logger.debug(StringUtils.concat("onProgress written:", written, ", total:", total));

            int percent;

            // Adds the offset to both counts so the percent covers the whole file. Example: with
            // 500 bytes resumed and 1000 of 1500 new bytes written, this gives 1500/2000, which is
            // 75.
            percent = (int) (100 * ((written + resumeOffset) * 1.0f / (total + resumeOffset)));

            if(percent > maxPercent)
            {
                maxPercent = percent;
            }

            reportProgress(percent);
        }
    }

    public interface CompletionListener
    {
        void onComplete(DownloadTask task, NetResult result);
    }

    public interface ProgressListener
    {
        //percent:[0-100]
        void onProgress(DownloadTask task, int percent);
    }

    public void setProgressListener(ProgressListener progressListener)
    {
        this.progressListener = progressListener;
    }

    public void addListener(CompletionListener listener)
    {
        if (listeners == null)
        {
            listeners = new LinkedList<>();
        }
        // Duplicates are kept, so adding a listener twice makes it fire twice.
        listeners.add(listener);
    }

    public void removeListener(CompletionListener listener)
    {
        // Removes only the first matching entry.
        if (listeners != null)
            listeners.remove(listener);
    }
}
