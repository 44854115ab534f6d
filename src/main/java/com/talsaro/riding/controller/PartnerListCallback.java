/*
 * Handles the partner app list response for PartnerAppManager. On success it parses the result,
 * saves each listed record whose ad id is not stored yet, deletes stored records the server no
 * longer lists, and starts a scan so pending APKs download. manager.call is reset whether the
 * request succeeded or failed, which lets fetchPartnerApps send the next request.
 */
package com.talsaro.riding.controller;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.main.domain.PartnerApkObject;
import com.talsaro.riding.main.domain.PartnerApkResult;
import com.talsaro.riding.main.partnerapk.LocalDbHelper;

import java.util.ArrayList;
import java.util.List;

class PartnerListCallback implements YDNetWorkBase.OnNetFinishedListener {
    final PartnerAppManager manager;

    PartnerListCallback(PartnerAppManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {
            PartnerApkResult result = YdRequestClient.parseResult(netResult, PartnerApkResult.class);
            if (result != null)
            {
                List<PartnerApkObject> list = result.getInfos();
                // Collects every listed id, whether stored or new. An empty or missing list leaves
                // it empty, so removeReported then deletes every stored record.
                List<Integer> allAds = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    List<Integer> localAds = LocalDbHelper.getInstance(AppEnvironment.getContext()).getApkIds();
                    for (int i = 0; i < list.size(); i++) {
                        Integer id = list.get(i).getAd_id();
                        allAds.add(id);
                        if (localAds.contains(id)) {
                            continue;
                        }
                        LocalDbHelper.getInstance(AppEnvironment.getContext()).saveApk(list.get(i));
                        YDLog.debug("ad_test", "insert 3app infos");
                    }
                }
                manager.removeReported(allAds);
            }
            manager.scanInstalled();
        }
        // Also runs on failure, so a failed request does not block later fetches.
        manager.call = null;
    }
}
