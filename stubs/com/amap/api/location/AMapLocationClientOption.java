// Stand-in for the AMap location SDK client options.
package com.amap.api.location;

public class AMapLocationClientOption {

	long interval = 2000;
	boolean mockEnable;

	/** Whether positions from a mock (test) provider are accepted. */
	public AMapLocationClientOption setMockEnable(boolean mockEnable) {
		this.mockEnable = mockEnable;
		return this;
	}
}
