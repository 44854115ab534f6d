// Stand-in for the Baidu map SDK base of the descriptions of overlays to add to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	int zIndex;

	abstract Overlay newOverlay();
}
