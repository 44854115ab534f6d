package com.talsaro.riding.ui.setting;

/**
 * 勋章详情页翻页
 */
public interface PageNavigator {
    void goToPage(int position);
}
