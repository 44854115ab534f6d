package com.talsaro.riding.register.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.domain.KindObject;
import com.talsaro.riding.register.store.KindSelectionStore;

import java.util.List;

/**
 * 运动种类的格子，点一下选中或取消（选中的记在 KindSelectionStore 里）
 */
public class KindAdapter extends BaseAdapter {
	Context context = null;
	List<KindObject> kinds = null;
	private int selectedPosition = -1;

	public KindAdapter(Context context, List<KindObject> kinds) {
		this.context = context;
		this.kinds = kinds;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return kinds.size();
	}

	@Override
	public Object getItem(int position) {
		return kinds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.register_kind_item, parent, false);
		}
		KindObject kind = kinds.get(position);
		TextView kindText = (TextView) convertView.findViewById(R.id.kind_item_tx_name);
		kindText.setText(kind.getIntro());
		kindText.setSelected(position == selectedPosition
				|| KindSelectionStore.getInstance().getSelectedKinds().contains(kind));
		convertView.setOnClickListener(new KindClickListener(this, kind));
		return convertView;
	}
}
