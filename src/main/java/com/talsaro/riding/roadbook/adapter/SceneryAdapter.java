package com.talsaro.riding.roadbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.riding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车迹的风景图，编辑时每张图可以删除
 */
public class SceneryAdapter extends RecyclerView.Adapter<SceneryAdapter.SceneryHolder> {

    public interface PositionClickListener {
        void onClick(Object object, int position, View view);
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    private final Context context;
    private final boolean editable;
    private final List<String> uris = new ArrayList<String>();
    OnDeleteListener deleteListener;
    PositionClickListener itemClickListener;

    public SceneryAdapter(Context context, boolean editable) {
        this.context = context;
        this.editable = editable;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    public void setOnItemClickListener(PositionClickListener listener) {
        itemClickListener = listener;
    }

    public void setData(List<String> data) {
        uris.clear();
        uris.addAll(data);
        notifyDataSetChanged();
    }

    String getUri(int position) {
        return uris.get(position);
    }

    @Override
    public SceneryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneryHolder(LayoutInflater.from(context).inflate(R.layout.road_book_scenery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneryHolder holder, int position) {
        holder.imageView.setImageURI(uris.get(position));
        holder.imageView.setOnClickListener(new SceneryClickListener(this, position));
        holder.deleteView.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.deleteView.setOnClickListener(new SceneryRemoveClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    public static class SceneryHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        View deleteView;

        public SceneryHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.road_book_scenery_image);
            deleteView = itemView.findViewById(R.id.road_book_scenery_delete);
        }
    }
}
