package com.talsaro.common.widget.banner;

/**
 * 为每一页生成一个 Holder
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
