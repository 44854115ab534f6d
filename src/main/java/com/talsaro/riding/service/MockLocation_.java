/*
 * A generated subclass that sets up the REST client before the base onCreate runs and routes
 * exportSpeedLogs into a task handed to BackgroundExecutor. superExportSpeedLogs gives
 * package-level access to the base export method.
 */
package com.talsaro.riding.service;

import android.content.Context;

import com.talsaro.riding.run.outer.rest.RunApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class MockLocation_ extends MockLocation {

	public static MockLocationIntentBuilder createBuilder(Context context) {
		return new MockLocationIntentBuilder(context);
	}

	@Override
	public void onCreate() {
		// The client must exist before super.onCreate, because that call reaches exportSpeedLogs,
		// which uses restClient.
		initRestClient();
		super.onCreate();
	}

	private void initRestClient() {
		restClient = new RunApiClient(this);
	}

	@Override
	public void exportSpeedLogs(int run_id) {
		// The run id travels into the queued task, and nothing is exported on the calling thread.
		BackgroundExecutor.execute(new BackgroundLocationTask(MockLocation_.this, "", 0, "", run_id));
	}

	public static class MockLocationIntentBuilder extends ServiceIntentBuilder<MockLocationIntentBuilder> {

		public MockLocationIntentBuilder(Context context) {
			// Intents built here target the generated class, so the started service gets this
			// wiring.
			super(context, MockLocation_.class);
		}

	}

	void superExportSpeedLogs(int run_id) {
		super.exportSpeedLogs(run_id);
	}

}
