package com.talsaro.riding.roadbook.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.riding.R;
import com.talsaro.riding.roadbook.RoadBook;

import java.util.ArrayList;
import java.util.List;

/**
 * 车迹列表：封面和标题，编辑模式下可以删除
 */
public class RoadBookAdapter extends BaseAdapter {

    public interface OnDeleteListener {
        void onDelete(RoadBook roadBook);
    }

    private final Context context;
    private List<RoadBook> roadBooks = new ArrayList<RoadBook>();
    private boolean editMode = false;
    OnDeleteListener deleteListener;

    public RoadBookAdapter(Context context, OnDeleteListener deleteListener) {
        this.context = context;
        this.deleteListener = deleteListener;
    }

    public void setRoadBooks(List<RoadBook> roadBooks) {
        this.roadBooks = roadBooks;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return roadBooks.size();
    }

    @Override
    public RoadBook getItem(int position) {
        return roadBooks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return roadBooks.get(position).getId();
    }

    static class RoadBookHolder {
        SimpleDraweeView coverView;
        TextView titleView;
        View deleteView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoadBookHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.road_book_list_item, null);
            holder = new RoadBookHolder();
            holder.coverView = (SimpleDraweeView) convertView.findViewById(R.id.road_book_item_cover);
            holder.titleView = (TextView) convertView.findViewById(R.id.road_book_item_title);
            holder.deleteView = convertView.findViewById(R.id.road_book_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (RoadBookHolder) convertView.getTag();
        }
        RoadBook roadBook = roadBooks.get(position);
        if (roadBook.getCover_url() != null) {
            holder.coverView.setImageURI(roadBook.getCover_url());
        } else {
            holder.coverView.setImageURI((Uri) null);
        }
        holder.titleView.setText(roadBook.getTitle());
        holder.deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.deleteView.setOnClickListener(new RoadBookDeleteClickListener(this, roadBook));
        return convertView;
    }
}
