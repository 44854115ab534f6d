/*
 * Bridges StreamUtils' progress callback to ResponseCallback.updateProgress. It pairs each running
 * count of received bytes with the response's content length, captured when the copy started.
 */
package com.talsaro.common.net.download;

import com.talsaro.common.image.StreamUtils;

class ProgressAdapter implements StreamUtils.ProgressCallback
{
    @Override
    public void onProgress(long receivedBytes)
    {
        callback.updateProgress(receivedBytes, contentLength);
    }

    final DownloadTask.ResponseCallback callback;
    final long contentLength;

    ProgressAdapter(DownloadTask.ResponseCallback callback, long contentLength)
    {
        this.callback = callback;
        this.contentLength = contentLength;
    }
}
