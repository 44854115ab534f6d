/*
 * Subclass of HxMsgService that supplies its REST client and moves the two background methods onto
 * BackgroundExecutor. onCreate assigns userRestClient before super.onCreate, and loadUserInfo and
 * refreshGroup post tasks that call the parent implementations, so callers return at once. Its
 * intent builder targets this subclass.
 */
package com.talsaro.riding.message.service;

import android.content.Context;

import com.talsaro.riding.person.api.UserApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class HxMsgService_
        extends HxMsgService
{

    /**
     * Starting the service through this builder is what makes userRestClient get assigned.
     */
    public static HxMsgService_.HxMsgServiceIntentBuilder intentBuilder(Context context) {
        return new HxMsgService_.HxMsgServiceIntentBuilder(context);
    }

    private void initRestClient() {
        userRestClient = new UserApiClient(this);
    }

    @Override
    public void onCreate() {
        initRestClient();
        super.onCreate();
    }

    @Override
    public void loadUserInfo(final String userId) {
        // Empty id and serial with zero delay: the task runs immediately and is not queued behind
        // other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                HxMsgService_.super.loadUserInfo(userId);
            }

        });
    }

    @Override
    public void refreshGroup(final String groupId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                HxMsgService_.super.refreshGroup(groupId);
            }

        });
    }

    // Lets a posted task reach the implementation of HxMsgService
    void refreshGroupInfo(String groupId) {
        super.refreshGroup(groupId);
    }

    public static class HxMsgServiceIntentBuilder
            extends ServiceIntentBuilder<HxMsgService_.HxMsgServiceIntentBuilder>
    {


        public HxMsgServiceIntentBuilder(Context context) {
            super(context, HxMsgService_.class);
        }

    }

}
