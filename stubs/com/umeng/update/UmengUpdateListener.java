// Stand-in for Umeng self-update: the listener that receives the update check's outcome.
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int status, UpdateResponse info);
}
