package com.talsaro.riding.run;

import com.talsaro.riding.widget.SharePopupWindow;

class ShareIconSelectListener implements SharePopupWindow.OnItemSelectedListener {
    final WeekReportFragment fragment;

    ShareIconSelectListener(WeekReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int item) {
        fragment.shareState = item;
        switch (item) {
            case SharePopupWindow.ITEM_WECHAT_TIMELINE:
                fragment.shareToWeChat(true);
                break;
            case SharePopupWindow.ITEM_WECHAT:
                fragment.shareToWeChat(false);
                break;
            case SharePopupWindow.ITEM_QQ:
                fragment.shareImageToQq();
                break;
            case SharePopupWindow.ITEM_QZONE:
                fragment.shareLinkToQq();
                break;
            case SharePopupWindow.ITEM_WEIBO:
                fragment.shareToSinaWeibo();
                break;
            default:
                break;
        }
    }
}
