// Stand-in for lite-async's SimpleTask: doInBackground on a background thread, onPostExecute back on the main thread.
package com.litesuits.android.async;

import android.os.Handler;
import android.os.Looper;

public abstract class SimpleTask<T> {

    protected abstract T doInBackground();

    protected void onPostExecute(T result) {
    }

    public void execute() {
        final Handler handler = new Handler(Looper.getMainLooper());
        TaskExecutor.start(new Runnable() {
            @Override
            public void run() {
                final T result = doInBackground();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
