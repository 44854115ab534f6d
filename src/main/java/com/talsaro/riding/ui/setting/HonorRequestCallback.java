package com.talsaro.riding.ui.setting;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.utils.StringCodec;

import org.json.JSONArray;

/**
 * 勋章列表返回:保存一份给勋章详情页(prefs_medal_json),再按是否已领取分给两个列表
 */
class HonorRequestCallback implements YDNetWorkBase.OnNetFinishedListener {
    final MedalActivity activity;

    HonorRequestCallback(MedalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            JSONArray medals = result.getJson().optJSONArray("infos");
            if (medals == null) {
                medals = new JSONArray();
            }
            AppConfig.getInstance().putString("prefs_medal_json", StringCodec.encode(medals.toString()));
            activity.distributeMedals(medals);
        } else {
            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
