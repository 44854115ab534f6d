/*
 * Runnable posted on a 304 reply that completes the owning task with a success result, since the
 * cached file is still current.
 */
package com.talsaro.common.net.download;

import com.talsaro.common.net.NetResult;

class NotModifiedNotifier implements Runnable
{
    final DownloadTask.ResponseCallback callback;

    NotModifiedNotifier(DownloadTask.ResponseCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.owner.notifyCompleted(NetResult.success());
    }
}
