/*
 * Lists photo groups with one group per item, each showing up to nine thumbnails in three rows of
 * three. Each thumbnail is a square a quarter of the screen wide. getView fills the header from
 * the group's first photo, then passes each slice of up to three photos to bindPhotoRow. That
 * method builds image views, loads thumbnails through the image loader and attaches a click
 * listener that carries the group position. Photos past the ninth are not shown. The user name
 * line is filled only after setUserInfos has supplied user info.
 */
package com.talsaro.riding.person.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.common.domain.PhotoObject;
import com.talsaro.riding.person.domain.UserInfos;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoThumbAdapter extends BaseAdapter {
	/**
	 * Package-private so the click listener can start activities with it. The context given to the
	 * constructor must be an Activity, because it is cast there to read the screen width.
	 */
	Context context=null;
	List<List<PhotoObject>> photoGroups=null;
	private UserInfos userInfos=null;
	/**
	 * Display width in pixels, read once in the constructor and used to size every thumbnail.
	 */
	private int screenWidth=0;
	public PhotoThumbAdapter(Context c,List<List<PhotoObject>> photoGroups){
		this.setContext(c);
		this.photoGroups=photoGroups;
		WindowManager wm =(WindowManager)((Activity)c).getWindowManager();
		screenWidth=wm.getDefaultDisplay().getWidth();
	}
	@Override
	public int getCount() {
		return photoGroups.size();
	}

	public Object getItem(int index) {
		return photoGroups.get(index);
	}


	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A recycled row may come back with old content, so every view touched below is reset,
		// including clearing the three containers.
		if(convertView==null)
		convertView=LayoutInflater.from(context).inflate(R.layout.person_thumb_item,parent, false);
		TextView createTime=(TextView)convertView.findViewById(R.id.thumb_item_tx_time);
		TextView userName=(TextView)convertView.findViewById(R.id.thumb_item_tx_username);
		TextView photoCount=(TextView)convertView.findViewById(R.id.thumb_item_tx_name);
		LinearLayout ll1=(LinearLayout)convertView.findViewById(R.id.person_thumb_item_container1);
		LinearLayout ll2=(LinearLayout)convertView.findViewById(R.id.person_thumb_item_container2);
		LinearLayout ll3=(LinearLayout)convertView.findViewById(R.id.person_thumb_item_container3);
		if(photoGroups.get(position).get(0)!=null){
			// The stored time is in seconds, so it is multiplied by 1000 for Date. A time of 86400
			// becomes 86,400,000 ms before formatting as month-day.
			createTime.setText(new SimpleDateFormat("MM-dd").format(new Date(photoGroups.get(position).get(0).getTime()*1000L)));
			if(this.userInfos!=null){
				userName.setText(this.userInfos.getUserObjectById(photoGroups.get(position).get(0).getUserId()).getNick()+"发起的");
			}
			
			// An activity id of 0 hides the name and count lines, and any other value shows them
			// again. A recycled row that had them hidden needs this.
			if(photoGroups.get(position).get(0).getActivityId()==0){
				userName.setVisibility(View.GONE);
				photoCount.setVisibility(View.GONE);
			}else{
				userName.setVisibility(View.VISIBLE);
				photoCount.setVisibility(View.VISIBLE);
			}
		
		}
		ll1.removeAllViews();
		ll2.removeAllViews();
		ll3.removeAllViews();
		// The first row takes photos 0 to 2, or fewer if the group is smaller. For a group of 7,
		// the rows get 3, 3 and 1 photos with offsets 0, 3 and 6.
		bindPhotoRow(ll1,photoGroups.get(position).subList(0, (photoGroups.get(position).size()<3?photoGroups.get(position).size():3)),
				position,0);
		if(photoGroups.get(position).size()>3)
		bindPhotoRow(ll2,photoGroups.get(position).subList(3,(photoGroups.get(position).size()<6?photoGroups.get(position).size():6)),
				position,3);
		if(photoGroups.get(position).size()>6)
		bindPhotoRow(ll3,photoGroups.get(position).subList(6,(photoGroups.get(position).size()<9?photoGroups.get(position).size():9)),
				position,6);
		return convertView;
	}
	
	/**
	 * Adds one square image view per photo, with a 10-pixel left margin on every view but the
	 * first. Each view's tag is indexOffset plus its place in the slice, so the third photo of the
	 * second row gets tag 5.
	 */
	public void bindPhotoRow(LinearLayout ll,List<PhotoObject> photos,final int groupPostion,int indexOffset){
		boolean isFirst=true;
		int index=indexOffset;
		for(PhotoObject po:photos){
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(screenWidth/4,screenWidth/4);
			if(!isFirst){
				lp.leftMargin=10;
			}
			isFirst=false;
			ImageView iv=new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(lp);
			iv.setTag(index);
			ImageLoader.getInstance().displayImage(po.getThumbUrl(), iv);
			iv.setOnClickListener(new PhotoClickListener(this, groupPostion));
			ll.addView(iv);
			index++;
		}
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	public UserInfos getUserInfos() {
		return userInfos;
	}
	public void setUserInfos(UserInfos userInfos) {
		this.userInfos = userInfos;
	}

	
}
