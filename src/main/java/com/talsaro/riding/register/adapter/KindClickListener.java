package com.talsaro.riding.register.adapter;

import android.view.View;

import com.talsaro.riding.common.domain.KindObject;
import com.talsaro.riding.register.store.KindSelectionStore;

class KindClickListener implements View.OnClickListener {
	final KindAdapter adapter;
	final KindObject kind;

	KindClickListener(KindAdapter adapter, KindObject kind) {
		this.adapter = adapter;
		this.kind = kind;
	}

	@Override
	public void onClick(View view) {
		if (KindSelectionStore.getInstance().getSelectedKinds().contains(kind)) {
			KindSelectionStore.getInstance().getSelectedKinds().remove(kind);
		} else {
			KindSelectionStore.getInstance().addKind(kind);
		}
		adapter.notifyDataSetChanged();
	}
}
