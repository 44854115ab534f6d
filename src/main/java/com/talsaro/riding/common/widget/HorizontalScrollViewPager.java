/*
 * Pages the content of a horizontal scroll view. The first child must be a ViewGroup whose
 * children are the pages, and the left edges of those pages are cached as scroll targets. On
 * release, the distance the finger moved since the press picks one page back, one page forward, or
 * a settle on the current page, each done by a smooth scroll. The public move and set methods
 * share that offset list and the current index, and each page change or settle is reported to the
 * optional listener. The list is rebuilt on every measure pass, so paging works only once the
 * pages have a width.
 */
package com.talsaro.riding.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

public class HorizontalScrollViewPager extends HorizontalScrollView {

    public interface OnItemChangeListener {
        public void onItemChanged(int currentPage);
    }

    //页数
    private int pageCount = 0;
    //容器
    private ViewGroup container = null;
    //开始按下的坐标
    private int touchStartX = 0;
    //记录当前停靠在哪个页（第一页是0）
    private int currentPage = 0;
    //记录每页的偏移量
    private ArrayList<Integer> pageOffsets = new ArrayList<Integer>();

    private OnItemChangeListener onItemChangeListener = null;

    public HorizontalScrollViewPager(Context context) {
        super(context);
        init();
    }

    public HorizontalScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalScrollViewPager(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnItemChange(OnItemChangeListener onItemChange){
        this.onItemChangeListener = onItemChange;
    }

    /**
     * Runs an event through the same press-and-release paging as a direct touch.
     */
    public void handleTouchEvent(MotionEvent ev){
        onTouchEvent(ev);
    }

    /**
     * When no child exists yet, refreshPageOffsets changes nothing and onMeasure fills the offsets
     * in later.
     */
    private void init() {
        this.setHorizontalScrollBarEnabled(false);
        refreshPageOffsets();
    }

    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
        refreshPageOffsets();
    }  
  
    /**
     * 读取页数并记录每页的偏移量
     */
    public void refreshPageOffsets() {
        container = (ViewGroup) this.getChildAt(0);
        if (container != null) {
            pageCount = container.getChildCount();
            pageOffsets.clear();
            for (int i = 0; i < pageCount; i++) {
                // Pages that are not laid out yet have width 0 and are skipped.
                if (container.getChildAt(i).getWidth() > 0) {
                    pageOffsets.add(container.getChildAt(i).getLeft());
                }
            }
            // The list is all or nothing. If any page lacked a width the list is emptied, so
            // indices never shift, and every paging method then returns without scrolling.
            if (pageOffsets.size() != pageCount) {
                pageOffsets.clear();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result;
        switch (ev.getAction()) {
            // Falls through into default on purpose, so the press still reaches the scroll view.
            case MotionEvent.ACTION_DOWN:
                touchStartX = (int) ev.getX();
            default:
                result = super.onTouchEvent(ev);
                break;
            // Release and cancel skip super, so a page move replaces the scroll view's own
            // end-of-drag handling.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                result = true;
                // The threshold is a quarter of the width. At width 1080, a drag from x 800 to 400
                // gives -400, which is beyond 270, and the negative sign picks the next page; a
                // 200 px drag snaps back instead.
                if (Math.abs(ev.getX() - touchStartX) > this.getWidth() / 4) {
                    if (ev.getX() - touchStartX > 0) {
                        scrollToPreviousPage();
                    } else {
                        scrollToNextPage();
                    }
                } else {
                    snapToCurrentPage();
                }
                break;
        }
        return result;
    }

    /**
     * 流畅滚动到当前页
     */
    private void snapToCurrentPage() {
        if (pageOffsets.size() == 0) {
            return;
        }
        this.smoothScrollTo(pageOffsets.get(currentPage), 0);
        // Notifies even when the index is unchanged.
        notifyPageChanged(currentPage);
    }

    /**
     * 流畅滚动到下一页
     */
    private void scrollToNextPage() {
        if (pageOffsets.size() == 0) {
            return;
        }
        // Stops at the last page without wrapping or notifying.
        if (currentPage < pageCount - 1) {
            currentPage++;
            this.smoothScrollTo(pageOffsets.get(currentPage), 0);
            notifyPageChanged(currentPage);
        }
    }

    public void notifyPageChanged(int currentPage){
        if(onItemChangeListener != null){
            onItemChangeListener.onItemChanged(currentPage);
        }
    }

    /**
     * 流畅滚动到上一页
     */
    private void scrollToPreviousPage() {
        if (pageOffsets.size() == 0) {
            return;
        }
        if (currentPage > 0) {
            currentPage--;
            this.smoothScrollTo(pageOffsets.get(currentPage), 0);
            notifyPageChanged(currentPage);
        }
    }

    public void moveToNextPage() {
        scrollToNextPage();
    }

    public void moveToPreviousPage() {
        scrollToPreviousPage();
    }

    /**
     * 将ScrolllViewPager设定为显示第targetPage页
     */
    public boolean setCurrentPage(int targetPage) {
        if (pageOffsets.size() == 0) {
            return false;
        }
        // A non-empty list holds exactly pageCount offsets, so this range check also keeps the get
        // below in bounds.
        if (targetPage < 0 || targetPage > pageCount - 1) {
            return false;
        }
        this.smoothScrollTo(pageOffsets.get(targetPage), 0);
        currentPage = targetPage;
        notifyPageChanged(currentPage);
        return true;
    }


}
