// Stand-in for lite-async's SimpleSafeTask: like SimpleTask, but an exception of the background work is caught and
// handed to onPostExecuteSafely; one thrown there is caught and logged.
package com.litesuits.android.async;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class SimpleSafeTask<T> {

    private static final String TAG = "SimpleSafeTask";

    protected abstract T doInBackgroundSafely() throws Exception;

    protected void onPostExecuteSafely(T result, Exception e) throws Exception {
    }

    public void execute() {
        final Handler handler = new Handler(Looper.getMainLooper());
        TaskExecutor.start(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    result = doInBackgroundSafely();
                } catch (Exception e) {
                    error = e;
                }
                final T finalResult = result;
                final Exception finalError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            onPostExecuteSafely(finalResult, finalError);
                        } catch (Exception e) {
                            Log.e(TAG, "onPostExecuteSafely", e);
                        }
                    }
                });
            }
        });
    }
}
