package com.talsaro.riding.ui.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.main.domain.Medal;

import java.util.ArrayList;

/**
 * 勋章列表(已领取或未领取),点击打开勋章详情
 */
public class MedalListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ArrayList<Medal> medals = new ArrayList<>();
    private MedalAdapter adapter;

    public void setMedals(ArrayList<Medal> medals) {
        this.medals = medals;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_medal_list, container, false);
        adapter = new MedalAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        return gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MedalDetailActivity.start(getActivity(), medals.get(position).getKey());
    }

    private class MedalAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return medals.size();
        }

        @Override
        public Object getItem(int position) {
            return medals.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_medal, parent, false);
            }
            Medal medal = medals.get(position);
            ((TextView) convertView.findViewById(R.id.label_medal_name)).setText(medal.getName());
            ImageLoader.getInstance().displayImage(medal.getIcon(), (ImageView) convertView.findViewById(R.id.img_medal));
            return convertView;
        }
    }
}
