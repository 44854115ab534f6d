/*
 * Adapts the platform ShareCallback to the watermark activity: finish, cancel and result events
 * are passed straight on to its finished, cancelled and succeeded handlers, with the result's
 * activity id.
 */
package com.talsaro.riding.ui.share.watermask;

import com.talsaro.platform.ShareCallback;

class ActivityCallbackForwarder implements ShareCallback
{
    final ActivityWaterMaskFinished activity;

    ActivityCallbackForwarder(ActivityWaterMaskFinished activityWaterMask)
    {
        this.activity = activityWaterMask;
    }

    @Override
    public void onFinished()
    {
        activity.onShareFinished();
    }

    @Override
    public void onCancel()
    {
        activity.onShareCancelled();
    }

    @Override
    public void onResult(String activityId)
    {
        activity.onShareSucceed(activityId);
    }
}
