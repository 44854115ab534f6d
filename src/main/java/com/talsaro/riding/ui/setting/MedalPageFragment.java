package com.talsaro.riding.ui.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.main.domain.Medal;

/**
 * 勋章详情的一页:图标、名称、说明、是否已领取,左右按钮翻页
 */
public class MedalPageFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_MEDAL = "medal";
    private static final String ARG_INDEX = "index";
    private static final String ARG_TOTAL = "total";

    private View rootView;

    public MedalPageFragment() {
    }

    public MedalPageFragment(Medal medal, int index, int total) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_MEDAL, medal);
        args.putInt(ARG_INDEX, index);
        args.putInt(ARG_TOTAL, total);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_medal_page, container, false);
        rootView.findViewById(R.id.bn_medal_previous).setOnClickListener(this);
        rootView.findViewById(R.id.bn_medal_next).setOnClickListener(this);
        refresh();
        return rootView;
    }

    public void refresh() {
        if (rootView == null) {
            return;
        }
        Medal medal = (Medal) getArguments().getSerializable(ARG_MEDAL);
        int index = getArguments().getInt(ARG_INDEX);
        int total = getArguments().getInt(ARG_TOTAL);
        ((TextView) rootView.findViewById(R.id.label_medal_name)).setText(medal.getName());
        ((TextView) rootView.findViewById(R.id.label_medal_desc)).setText(medal.getDesc());
        ((TextView) rootView.findViewById(R.id.label_medal_status)).setText(
                medal.getStatus() == 1 ? R.string.medal_obtained : R.string.medal_unobtained);
        ((TextView) rootView.findViewById(R.id.label_medal_index)).setText((index + 1) + "/" + total);
        ImageLoader.getInstance().displayImage(medal.getIcon(), (ImageView) rootView.findViewById(R.id.img_medal));
        rootView.findViewById(R.id.bn_medal_previous).setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        rootView.findViewById(R.id.bn_medal_next).setVisibility(index < total - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int index = getArguments().getInt(ARG_INDEX);
        ((PageNavigator) getActivity()).goToPage(v.getId() == R.id.bn_medal_previous ? index - 1 : index + 1);
    }
}
