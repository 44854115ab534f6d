/*
 * Holds one process-wide draft of an activity being created: the ActivityObject being filled in,
 * its kind, the picked photos and their ids, the extra photos and ids, and progress counters.
 * Callers get the shared instance through getInstance and change its lists in place through the
 * getters or the public fields. isValid checks the form, and reset clears it for the next draft.
 */
package com.talsaro.riding.activity.create.draft;

import com.talsaro.riding.common.domain.ActivityObject;
import com.talsaro.riding.common.domain.KindObject;
import com.talsaro.riding.common.domain.PhotoObject;

import java.util.ArrayList;
import java.util.List;

public class CreateDraft {
	public List<PhotoObject> photos = new ArrayList<PhotoObject>();
	private List<PhotoObject> extraPhotos = new ArrayList<PhotoObject>();

	public List<Integer> photoIds = new ArrayList<Integer>();
	private KindObject kind = null;
	private ActivityObject activity = new ActivityObject();
	private List<Integer> extraIds = new ArrayList<Integer>();
	private int photoCount = 0;
	private int stage = 0;
	private int count = 0;
	private int total = 0;
	
	/**
	 * Created lazily by getInstance. The second null check inside the lock stops two threads that
	 * both saw null from each building a draft.
	 */
	private static CreateDraft instance = null;
	private static Object lock = new Object();
	
	private CreateDraft() {
		super();
	}
	
	public static CreateDraft getInstance(){
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new CreateDraft();
				}
			}
		}
		return instance;
	}
	
	public List<Integer> getPhotoIds() {
		return photoIds;
	}

	public List<PhotoObject> getPhotos() {
		return photos;
	}

	public void setPhotos(List<PhotoObject> photos) {
		this.photos = photos;
	}

	public KindObject getKind() {
		return kind;
	}

	public void setKind(KindObject kind) {
		this.kind = kind;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public ActivityObject getActivity() {
		return activity;
	}

	public void setActivity(ActivityObject activity) {
		this.activity = activity;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public List<Integer> getExtraIds() {
		return extraIds;
	}

	public void setExtraIds(List<Integer> extraIds) {
		this.extraIds = extraIds;
	}
	
	/**
	 * Returns true only when name and intro are non-empty, the begin, deadline and end times are
	 * each at least 10, and the address is non-empty. For example, a beginTime of 9 with
	 * everything else filled in gives false. Kind and photos are not checked.
	 */
	public boolean isValid(){
		
		boolean result = false;
		
		if (this.activity.getName() != null && this.activity.getName().length() >= 1 && this.activity.getBeginTime() >= 10 && this.activity.getDeadlineTime() >= 10 && this.activity.getEndTime() >= 10
				&& this.activity.getIntro() != null && this.activity.getIntro().length() >= 1 ) {

			String location = this.activity.getAddress();
			if(location != null && location.length() != 0){
				result = true;
			}
			
		}
		return result;
	}

	/**
	 * Starts a fresh ActivityObject and empties the id and photo lists in place, so any caller
	 * still holding those lists sees them emptied. Kind, stage and extraPhotos keep their values.
	 */
	public void reset(){
		activity = new ActivityObject();
		extraIds.clear();
		photos.clear();
		photoIds.clear();
		photoCount = 0;
		count = 0;
		total = 0;
	}

	public List<PhotoObject> getExtraPhotos() {
		return extraPhotos;
	}

	public void setExtraPhotos(List<PhotoObject> extraPhotos) {
		this.extraPhotos = extraPhotos;
	}
}
