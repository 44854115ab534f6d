package com.talsaro.riding.common.widget;

/**
 * 弹出菜单的选项回调
 */
public class OptionMenu {

    public interface OptionSelectListener {
        void onOptionSelected(int index);
    }
}
