/*
 * Runnable posted after a transport failure that delivers the exception-derived NetResult to the
 * owning task's notifyCompleted on the handler's thread.
 */
package com.talsaro.common.net.download;

import com.talsaro.common.net.NetResult;

class FailureNotifier implements Runnable
{
    final DownloadTask.ResponseCallback callback;
    final NetResult result;

    FailureNotifier(DownloadTask.ResponseCallback callback, NetResult result)
    {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run()
    {
        callback.owner.notifyCompleted(result);
    }
}
