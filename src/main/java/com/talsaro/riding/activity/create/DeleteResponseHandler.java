/*
 * Handles the result of the photo delete request by writing straight into the pager's fields. It
 * always hides the loading indicator first. On failure it shows the server's message as a toast.
 */
package com.talsaro.riding.activity.create;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.ui.user.PhotoDeletedEvent;

import de.greenrobot.event.EventBus;

class DeleteResponseHandler implements YDNetWorkBase.OnNetFinishedListener {
    final ImageViewPager pager;
    DeleteResponseHandler(ImageViewPager pager){
        this.pager = pager;
    }
    @Override
    public void onNetFinished(NetResult netResult) {
        pager.hideLoading();
        if(netResult.ok()) {
            // Setting this makes the pager return RESULT_OK when it closes.
            pager.changed = true;
            // The index is checked again because the list or position may have changed while the
            // request was in flight.
            if(pager.photos != null && pager.currentIndex < pager.photos.size() && pager.currentIndex >= 0) {
                // The event is posted before removal because it carries the removed photo object.
                EventBus.getDefault().post(new PhotoDeletedEvent(pager.photos.get(pager.currentIndex)));
                pager.photos.remove(pager.currentIndex);
                // Removing the last photo closes the screen, but the refresh below still runs.
                if(pager.photos.size() == 0) {
                    pager.onBackPressed();
                }
                pager.adapter.notifyDataSetChanged();
                if(pager.currentIndex == 0) {
                    pager.pager.setCurrentItem(pager.currentIndex+1);
                } else if(pager.currentIndex <= pager.photos.size() - 1) {
                    pager.pager.setCurrentItem(pager.currentIndex-1);
                }
            }
        } else {
            Toast.makeText(pager, netResult.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
