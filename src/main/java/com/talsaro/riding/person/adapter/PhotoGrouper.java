package com.talsaro.riding.person.adapter;

import com.talsaro.riding.common.domain.PhotoObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 把照片按所属动态分组，一组一行
 */
public class PhotoGrouper {
	private static PhotoGrouper instance = null;

	private PhotoGrouper() {
	}

	public synchronized static PhotoGrouper getInstance() {
		if (instance == null) {
			instance = new PhotoGrouper();
		}
		return instance;
	}

	public Collection<List<PhotoObject>> groupByFeed(List<PhotoObject> photos) {
		Map<Integer, List<PhotoObject>> groups = new LinkedHashMap<Integer, List<PhotoObject>>();
		for (PhotoObject photo : photos) {
			List<PhotoObject> group = groups.get(photo.getFeed_id());
			if (group == null) {
				group = new ArrayList<PhotoObject>();
				groups.put(photo.getFeed_id(), group);
			}
			group.add(photo);
		}
		return groups.values();
	}
}
