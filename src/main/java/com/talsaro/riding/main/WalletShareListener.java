package com.talsaro.riding.main;

import android.os.Handler;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Reacts to a completed social share on the wallet screen. On status 200, and only while
 * activity.rewarded is false, it schedules a WalletShareFinishRunnable three seconds later and
 * then sets the flag.
 */
class WalletShareListener
    implements SocializeListeners.SnsPostListener
{

    final WalletActivity activity;

    WalletShareListener(WalletActivity walletActivity)
    {
        super();
        activity = walletActivity;
    }

    public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity)
    {
        // The new Handler is tied to the calling thread's Looper, so the runnable runs on that
        // thread; later completions are ignored while rewarded stays true.
        if (status == 200 && !activity.rewarded)
        {
            (new Handler()).postDelayed(new WalletShareFinishRunnable(this), 3000L);
            activity.rewarded = true;
        }
    }

    public void onStart()
    {
    }
}
