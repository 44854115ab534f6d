// Stand-in for htjyb netlib's HttpTask: runs its request in the background and reports back on the main thread.
package cn.htjyb.netlib;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class HttpTask {

    public interface Listener {
        void onTaskFinish(HttpTask task);
    }

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public HttpEngine.Result m_result;

    protected final String url;
    protected final HttpEngine engine;
    private final Listener listener;
    private volatile boolean cancelled;

    protected HttpTask(String url, HttpEngine engine, Listener listener) {
        this.url = url;
        this.engine = engine;
        this.listener = listener;
    }

    protected abstract HttpEngine.Result run();

    public void execute() {
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpEngine.Result result = HttpTask.this.run();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            return;
                        }
                        m_result = result;
                        if (listener != null) {
                            listener.onTaskFinish(HttpTask.this);
                        }
                    }
                });
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
