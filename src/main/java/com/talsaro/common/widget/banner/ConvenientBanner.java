package com.talsaro.common.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.talsaro.common.widget.banner.holder.Holder;

import java.util.List;

/**
 * 自动翻页的广告栏：每页由 Holder 生成，依次循环显示，点击回调页号
 */
public class ConvenientBanner<T> extends FrameLayout {

    private final ViewFlipper flipper;
    OnItemClickListener onItemClickListener;

    /**
     * @param canLoop 是否循环翻页（ViewFlipper 总是循环）
     */
    public ConvenientBanner(Context context, boolean canLoop) {
        super(context);
        flipper = new ViewFlipper(context);
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConvenientBanner setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        flipper.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            Holder<T> holder = holderCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), i, datas.get(i));
            page.setOnClickListener(new PageClickListener(this, i));
            flipper.addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        flipper.setFlipInterval((int) autoTurningTime);
        if (flipper.getChildCount() > 1) {
            flipper.startFlipping();
        }
        return this;
    }
}
