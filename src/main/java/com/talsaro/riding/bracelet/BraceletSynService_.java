/*
 * Generated companion that injects restClient, moves sync onto the AndroidAnnotations background
 * executor and offers an intent builder for starting the service.
 */
package com.talsaro.riding.bracelet;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class BraceletSynService_
    extends BraceletSynService
{

    public static ServiceBuilder intent(Context context) {
        return new ServiceBuilder(context);
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so restClient is set by the time sync is queued.
        initRestClient();
        super.onCreate();
    }

    private void initRestClient() {
        restClient = new BraceletApiClient(this);
    }

    @Override
    public void sync() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                // The parent's sync body runs on the executor's thread instead of the caller's
                // thread.
                BraceletSynService_.super.sync();
            }
        });
    }

    public static class ServiceBuilder
        extends ServiceIntentBuilder<ServiceBuilder>
    {

        public ServiceBuilder(Context context) {
            super(context, BraceletSynService_.class);
        }

    }

}
