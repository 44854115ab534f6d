// Stand-in for the Baidu map SDK base of what is put on the map (markers, lines, circles).
package com.baidu.mapapi.map;

import java.util.List;

public abstract class Overlay {

	List<Overlay> mapOverlays;
	int zIndex;
	private boolean visible = true;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** Takes the overlay off its map. */
	public void remove() {
		mapOverlays.remove(this);
	}
}
