/*
 * RecyclerView adapter over a fixed list of ListItem entries. Subclasses fill the list once in
 * initItems, create a view for each type and bind each item. An item's type becomes its
 * RecyclerView view type. The optional SpacingDecoration turns each item's top and bottom margins
 * into item offsets.
 */
package com.talsaro.riding.common.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class StaticListAdapter extends RecyclerView.Adapter{

    private static final String TAG = "StaticListAdapter";

    private ArrayList<ListItem> items;

    public class ItemHolder extends RecyclerView.ViewHolder{
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Subclasses return a new view for a view type taken from ListItem.type; the holder wraps it
     * unchanged.
     */
    protected abstract View createItemView(int type);
    protected abstract void bindItemView(View view, ListItem item);
    protected abstract void initItems(ArrayList<ListItem> list);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType){
        View view = createItemView(viewType);
        return new ItemHolder(view);
    }

    public void bindItem(ItemHolder holder, int position){
        // The holder is bound from the item at the same position, so the list order is the display
        // order.
        ListItem item = items.get(position);
        bindItemView(holder.itemView,item);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public RecyclerView.ItemDecoration createItemDecoration(){
        return new SpacingDecoration();
    }

    public ArrayList<ListItem> getItems() {
        return items;
    }

    /**
     * initItems runs inside this constructor, before any subclass constructor body or field
     * initializer, so an override must not rely on subclass fields being set.
     */
    public StaticListAdapter() {
        items = new ArrayList<ListItem>();
        initItems(items);
    }


    private class SpacingDecoration extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Views not yet bound to an adapter position, or positions past the list end, get no
            // offsets.
            if(items == null || position == RecyclerView.NO_POSITION || (items != null && items.size() <= position) ) return;
            outRect.left = 0;
            outRect.right = 0;
            ListItem item = items.get(position);
            outRect.top = item.topMargin;
            outRect.bottom = item.bottomMargin;
        }
    }

    /**
     * Margins default to zero when the two-argument constructor is used, giving items no extra
     * spacing from SpacingDecoration.
     */
    public static class ListItem{
        int type;
        Object data;
        int topMargin;
        int bottomMargin;
        public ListItem(int type, Object data) {
            this.data = data;
            this.type = type;
        }
        public ListItem(int type, Object data, int topMargin, int bottomMargin) {
            this.data = data;
            this.type = type;
            this.topMargin = topMargin;
            this.bottomMargin = bottomMargin;
        }
        public int getType() {
            return type;
        }

        public Object getData() {
            return data;
        }
    }
}
