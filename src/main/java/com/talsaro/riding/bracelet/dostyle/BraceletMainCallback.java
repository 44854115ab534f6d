package com.talsaro.riding.bracelet.dostyle;

/**
 * 三代手环一天的数据取完后，接着取下一天
 */
class BraceletMainCallback implements BraceletMainView.NextDistributionListener {
	final BraceletMain outer;

	BraceletMainCallback(BraceletMain outer) {
		this.outer = outer;
	}

	@Override
	public void onProgress(int completed, int total) {
		if (outer.dayIndexes.size() > 0) {
			outer.dayIndexes.remove(0);
		}
		if (outer.dayIndexes.size() > 0) {
			outer.progressDialog.post(new BraceletModeUpdater(this));
		}
	}

	@Override
	public void onFinished() {
		outer.dayIndexes.clear();
	}
}
