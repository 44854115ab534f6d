/*
 * Opens the image pager for one photo group. A click hands that group's photos to the draft
 * singleton and starts the viewer at the tapped thumbnail.
 */
package com.talsaro.riding.person.adapter;

import android.content.Intent;
import android.view.View;

import com.talsaro.riding.activity.create.ImageViewPager;
import com.talsaro.riding.activity.create.draft.CreateDraft;

class PhotoClickListener implements View.OnClickListener {
	PhotoThumbAdapter ptAdapter = null;
	int groupIndex = 0;

	PhotoClickListener(PhotoThumbAdapter adapter, int groupIndex) {
		this.ptAdapter = adapter;
		this.groupIndex = groupIndex;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(ptAdapter.context, ImageViewPager.class);
		intent.putExtra("dispaly", true);
		// The tag is the photo's index in the whole group, not in its row, so it serves directly
		// as the starting position.
		intent.putExtra("current", Integer.parseInt(view.getTag().toString()));
		CreateDraft.getInstance().setPhotos(ptAdapter.photoGroups.get(groupIndex));
		ptAdapter.context.startActivity(intent);
	}
}
