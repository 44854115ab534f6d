package com.talsaro.common.widget.banner;

public interface OnItemClickListener {
    void onItemClick(int position);
}
