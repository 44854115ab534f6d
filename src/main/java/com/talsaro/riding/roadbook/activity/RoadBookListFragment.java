package com.talsaro.riding.roadbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.roadbook.RoadBook;
import com.talsaro.riding.roadbook.RoadBookApi;
import com.talsaro.riding.roadbook.adapter.RoadBookAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 一类车迹的列表：nearly 附近，classical 经典，my 我的，collect 收藏
 */
public class RoadBookListFragment extends Fragment implements RoadBookAdapter.OnDeleteListener {

    /**
     * 点击列表中的车迹
     */
    public interface OnRoadBookClickListener {
        void onRoadBookClick(RoadBook roadBook);
    }

    private final String type;
    private boolean createFromEmpty = false;
    private String emptyTip = "";
    private OnRoadBookClickListener listener;
    private boolean editMode = false;
    List<RoadBook> roadBooks = new ArrayList<RoadBook>();
    RoadBookAdapter adapter;
    private ListView listView;
    private TextView emptyView;

    public RoadBookListFragment(String type) {
        this.type = type;
    }

    /**
     * 列表为空时的提示，createFromEmpty为真时点击提示新建车迹
     */
    public void setEmptyTip(boolean createFromEmpty, String tip) {
        this.createFromEmpty = createFromEmpty;
        this.emptyTip = tip;
    }

    public void setListener(OnRoadBookClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.road_book_list_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.road_book_list);
        emptyView = (TextView) view.findViewById(R.id.road_book_empty);
        emptyView.setText(emptyTip);
        if (createFromEmpty) {
            emptyView.setOnClickListener(new CreateRoadBookClickListener(getActivity()));
        }
        adapter = new RoadBookAdapter(getActivity(), this);
        adapter.setEditMode(editMode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RoadBookItemClickListener(this));
        RoadBookApi.fetchRoadBooks(AppConfig.getInstance().getUserId(), type, new RoadBookListCallback(this));
        return view;
    }

    void showRoadBooks(List<RoadBook> list) {
        roadBooks = list;
        if (adapter == null) {
            return;
        }
        adapter.setRoadBooks(roadBooks);
        if (roadBooks.isEmpty()) {
            showEmptyView();
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    void openRoadBook(int position) {
        RoadBook roadBook = roadBooks.get(position);
        if (listener != null) {
            listener.onRoadBookClick(roadBook);
        } else {
            Intent intent = new Intent(getActivity(), RoadBookTraceActivity.class);
            intent.putExtra(RoadBookTraceActivity.EXTRA_ROAD_BOOK_ID, roadBook.getId());
            startActivity(intent);
        }
    }

    public void toggleEditMode() {
        editMode = !editMode;
        if (adapter != null) {
            adapter.setEditMode(editMode);
        }
    }

    @Override
    public void onDelete(RoadBook roadBook) {
        RoadBookApi.deleteRoadBook(AppConfig.getInstance().getUserId(), roadBook.getId(),
                new RoadBookDeleteCallback(this, roadBook.getId()));
    }

    public void removeRoadBook(long roadBookId) {
        Iterator<RoadBook> it = roadBooks.iterator();
        while (it.hasNext()) {
            if (it.next().getId() == roadBookId) {
                it.remove();
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public int getRoadBookCount() {
        return roadBooks.size();
    }

    public void showEmptyView() {
        if (emptyView != null) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
