// Stand-in for the QQ Health SDK (QQHealthManager): the sync service can't be had; nothing is uploaded.
package com.tencent.healthsdk;

import android.content.Context;

public class QQHealthManager {

    private static final QQHealthManager instance = new QQHealthManager();

    public static QQHealthManager getInstance() {
        return instance;
    }

    public void addHealthCallback(Context context, QQHealthCallback callback) {
    }
}
