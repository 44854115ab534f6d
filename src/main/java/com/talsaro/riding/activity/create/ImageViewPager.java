/*
 * Full-screen, swipeable view of the draft's photos, opened at the index and mode given in the
 * intent. In edit mode, the right title button opens a confirm dialog. Its listener calls
 * deleteCurrent, which sends the request, and DeleteResponseHandler then edits this activity's
 * package-private photos, currentIndex, adapter, pager and changed fields. The adapter is built on
 * the same list reference, so a removal there shows after notifyDataSetChanged.
 */
package com.talsaro.riding.activity.create;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.talsaro.riding.R;
import com.talsaro.riding.activity.create.adapter.PhotoPagerAdapter;
import com.talsaro.riding.activity.create.draft.CreateDraft;
import com.talsaro.riding.common.domain.PhotoObject;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.ui.user.UserApi;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPager extends BaseActivity implements ViewPager.OnPageChangeListener {
	public static final String EXTRA_CURRENT = "current";
	/**
	 * Callers must pass this exact key string; the key text differs from the word display.
	 */
	public static final String EXTRA_DISPLAY = "dispaly";

	protected ViewPager pager = null;
	protected PhotoPagerAdapter adapter = null;
	/**
	 * When true, the view is read-only: no delete button is shown, and the draft's photos are
	 * cleared on destroy.
	 */
	protected boolean display = false;
	protected List<PhotoObject> photos = null;
	protected int currentIndex = 0;
    /**
     * Set only after a delete succeeds; it controls the result sent back on close.
     */
    boolean changed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_view_pager);
		initViews();
		setup();
	}

	private void initViews() {
		pager = (ViewPager) findViewById(R.id.image_view_page);
	}

	public void setup() {
		photos = CreateDraft.getInstance().getPhotos();
		currentIndex = getIntent().getIntExtra(EXTRA_CURRENT, 0);
		display = getIntent().getBooleanExtra(EXTRA_DISPLAY, false);
		adapter = new PhotoPagerAdapter(ImageViewPager.this, photos);
		pager.setAdapter(adapter);
		pager.setCurrentItem(currentIndex);
		if(!display){
			setRightButtonImage(R.drawable.content_discard);
		}
		// The title shows a 1-based position; index 2 of 5 photos formats with 3 and 5.
		setTitle(getString(R.string.image_page_one_two,currentIndex+1,photos.size()));
		// The listener is attached last, so the title above covers the initial page.
		pager.setOnPageChangeListener(this);
	}

    private void showDeleteDialog(){
        SportsDialog dialog = new SportsDialog(this);
        dialog.show();
        dialog.setTitle(getString(R.string.dlg_remove_confirm));
        dialog.setMessage("确认删除这张照片?");
        dialog.setRightButtonText("删除");
        dialog.setLeftButtonText("取消");
        dialog.setCancelable(false);
        dialog.setClickListener(new DeleteConfirmListener(this));
    }

    final void deleteCurrent(){
        // Only the upper bound is checked; the index comes from the intent or from page selection.
        if(currentIndex < photos.size()){
            showLoading();
            UserApi.deletePhoto(photos.get(currentIndex).getPhoto_id(),new DeleteResponseHandler(this));
        }
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        showDeleteDialog();
    }

    @Override
    public void onBackPressed() {
        // With no successful delete, no result code is set here.
        if(changed) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
			// Tracks the visible page so that a delete targets the photo on screen.
			currentIndex = position;
			setTitle(getString(R.string.image_page_one_two,position+1,photos.size()));
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(display){
            // A new empty list replaces the draft's photos, so they are not carried into later
            // screens.
            CreateDraft.getInstance().setPhotos(new ArrayList<PhotoObject>());
        }
    }
}
