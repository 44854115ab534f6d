package com.talsaro.riding.message;

import org.androidannotations.api.BackgroundExecutor;

class SearchUserTask extends BackgroundExecutor.Task {
    final SearchUserActivity_ activity;
    final String query;
    final int begin;

    SearchUserTask(SearchUserActivity_ activity, String id, int delay, String tag, String query, int begin) {
        super(id, delay, tag);
        this.activity = activity;
        this.query = query;
        this.begin = begin;
    }

    @Override
    public void execute() {
        try {
            activity.superSearchUsers(query, begin);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
