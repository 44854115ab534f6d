package com.talsaro.common.widget.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * 一页广告的 View
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
