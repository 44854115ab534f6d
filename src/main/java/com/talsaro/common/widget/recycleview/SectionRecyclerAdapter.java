/*
 * Flattens sectioned data into one RecyclerView list. Subclasses report section and item counts
 * and create and bind views; rebuildItems walks every section in order and records one (section,
 * item) pair per row, so an adapter position maps straight to the pair that getItemViewType and
 * onBindViewHolder hand back to the subclass. The insert, change and remove helpers patch that row
 * table in place and fire fine-grained notifications instead of a full refresh.
 */
package com.talsaro.common.widget.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class SectionRecyclerAdapter extends RecyclerView.Adapter {

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Maps one flat adapter row to its section index and its item index inside that section.
     */
    private static class ItemPosition {

        int section;
        int item;
        ItemPosition(int section, int item) {
            this.section = section;
            this.item = item;
        }
    }

    /**
     * Flat row table: its size is getItemCount and its index is the adapter position, so it must
     * be rebuilt or patched whenever the subclass data changes.
     */
    private ArrayList<ItemPosition> items = new ArrayList<ItemPosition>();

    public SectionRecyclerAdapter() {
        super();
        // Runs before any subclass constructor body, so getSectionCount and getItemCountInSection
        // must already work while subclass fields are still unset.
        rebuildItems();
    }

    protected abstract int getSectionCount();
    protected abstract int getItemCountInSection(int section);
    /**
     * Its result is the viewType that onCreateViewHolder receives and passes on to createItemView.
     */
    protected abstract int getSectionItemViewType(int section, int item);
    protected abstract View createItemView(int viewType, ViewGroup parent);
    protected abstract void bindItemView(View view, int section, int item);

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = createItemView(viewType, parent);
        return new ItemViewHolder(itemView);
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        // The position indexes the row table, so it must be below items.size().
        ItemPosition p = items.get(position);
        View view = holder.itemView;
        bindItemView(view, p.section, p.item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemPosition p = items.get(position);
        return getSectionItemViewType(p.section, p.item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItemViewHolder((ItemViewHolder)viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

//======== data ================================================================
    /**
     * 当数据更新
     */
    public void onSectionChanged(int section) {
        rebuildItems();
    }

    /**
     * Section and item counts must not be negative, because the loops stop on equality rather than
     * on less-than.
     */
    public void rebuildItems() {
        items.clear();
        int sections = getSectionCount();
        // Example: counts 2 and 3 give rows (0,0), (0,1), (1,0), (1,1), (1,2).
        for (int s = 0; s != sections; s++) {
            int itemCount = getItemCountInSection(s);
            for (int i = 0; i != itemCount; i++) {
                items.add(new ItemPosition(s, i));
            }
        }
        notifyDataSetChanged();
    }
    public void insertItem (int section, int position){
        // Expects the subclass data to already contain the new item; sectionIndex sums the rows of
        // all earlier sections, giving the flat index of this section's first row.
        int sectionIndex = 0;
        for (int s = 0; s != section; s++) {
            sectionIndex += getItemCountInSection(s);
        }
        // Adds an entry for the section's last item index at the section's end; entries carry only
        // indices, so they stay 0 to n-1 in order.
        items.add(sectionIndex + getItemCountInSection(section)-1, new ItemPosition(section, getItemCountInSection(section)-1));
        notifyItemInserted(sectionIndex + position);
    }
    public void changeItem (int section, int position){
        int sectionIndex = 0;
        for (int s = 0; s != section; s++) {
            sectionIndex += getItemCountInSection(s);
        }
        // Only notifies, since section and item indices of existing rows do not change.
        notifyItemChanged(sectionIndex + position);
    }
    public void removeItem(int section, int position) {
        int sectionIndex = 0;
        for (int s = 0; s != section; s++) {
            sectionIndex += getItemCountInSection(s);
        }
        // With the count already reduced to n-1, sectionIndex+n-1 is the section's old last entry,
        // so one entry drops and indices 0 to n-2 remain.
        items.remove(sectionIndex + getItemCountInSection(section));
        notifyItemRemoved(sectionIndex + position);
    }

    public void insertItems(int section, int position, int count) {
        int sectionIndex = 0;
        for (int s = 0; s != section; s++) {
            sectionIndex += getItemCountInSection(s);
        }
        int insertIndex = sectionIndex + position;
        // Example: 3 rows before section 1, which now holds 5 items after adding 2, give index 6,
        // so entries (1,3) and (1,4) go in at rows 6 and 7, while the notification starts at
        // sectionIndex + position.
        int index = sectionIndex + getItemCountInSection(section) - count;
        for (int i = 0; i != count; i++) {
            items.add(index + i, new ItemPosition(section, index - sectionIndex + i));
        }
        notifyItemRangeInserted(insertIndex, count);
    }

}
