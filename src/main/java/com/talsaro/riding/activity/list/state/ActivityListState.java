/*
 * Shared state for the activity list, reached through a lazily created singleton: the cached kind
 * list, the paging values and the selected row. All callers get the same instance, so a value set
 * in one place is read everywhere. reset clears paging and selection but keeps the cached kind
 * list.
 */
package com.talsaro.riding.activity.list.state;

import com.talsaro.riding.activity.list.domain.KindList;
import com.talsaro.riding.common.domain.KindObject;

public class ActivityListState {
	private static ActivityListState instance = null;
	private static Object lock = new Object();
	private KindList kindList = null;
	private int currentPage = 1;
	private int pageSize = 1;
	
	private int selectedPosition = -1;

	/**
	 * 私有构造
	 */
	private ActivityListState() {
	}

	/**
	 * Creates the instance on the first call and checks again inside the lock, so that threads
	 * arriving together do not each construct one.
	 */
	public static ActivityListState getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ActivityListState();
				}
			}
		}

		return instance;
	}

	/**
	 * @return the currentPage
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * @param currentPage
	 *            the currentPage to set
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * @return the pageSize
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * @param pageSize
	 *            the pageSize to set
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * @return the selectedPosition
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * @param selectedPosition the selectedPosition to set
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	
	
	/**
	 * Sets page and size to 0 rather than their starting value of 1, and sets selection back to
	 * -1, its starting value, meaning no row is selected.
	 */
	public void reset(){
		selectedPosition = -1;
		pageSize = 0;
		currentPage = 0;
	}

	public KindList getKindList() {
		return kindList;
	}

	public void setKindList(KindList kindList) {
		this.kindList = kindList;
	}
	
	/**
	 * Returns null when no kind list is cached, and a new blank KindObject with an empty intro
	 * when the id is not found. Otherwise it returns the match, which is looked up a second time.
	 */
	public KindObject getKindObjectById(int kindId){
		if(kindList == null){
			return null;
		}else{
			if(kindList.getKindObjectById(kindId) == null){
				KindObject kindObject = new KindObject();
				kindObject.setIntro("");
				return kindObject;
			}else{
				return kindList.getKindObjectById(kindId);
			}
		}
	}

}
