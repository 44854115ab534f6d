/*
 * Runnable posted when the server answers with a status outside 2xx. On the handler it builds a
 * NetResult from the response's HTTP code and message and completes the owning task with it.
 */
package com.talsaro.common.net.download;

import com.squareup.okhttp.Response;
import com.talsaro.common.net.NetResult;

class ErrorResponseNotifier implements Runnable
{
    final DownloadTask.ResponseCallback callback;
    final Response response;

    ErrorResponseNotifier(DownloadTask.ResponseCallback callback, Response response)
    {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run()
    {
        NetResult result = new NetResult(response.code(), response.message());
        callback.owner.notifyCompleted(result);
    }
}
