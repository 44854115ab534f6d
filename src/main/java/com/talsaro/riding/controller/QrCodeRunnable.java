/*
 * Job that obtains a token from the invite API and asks the Weixin device API for a QR code ticket
 * for this user's device id. It then authorizes that device id, giving the phone's MAC address and
 * an MD5 of the id as the auth key. If a ticket was found, it posts QrCodeResultRunnable to the
 * main looper. Failures are logged, and a failed token request ends the job.
 */
package com.talsaro.riding.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;
import com.umeng.socialize.utils.DeviceConfig;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.person.api.InviteRestApi;
import com.talsaro.riding.person.api.InviteRestApiImpl;
import com.talsaro.riding.person.domain.TokenResult;
import com.talsaro.riding.person.wallet.WalletHelper;

import org.json.JSONArray;
import org.json.JSONObject;

final class QrCodeRunnable implements Runnable {
    final Context context;

    QrCodeRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            InviteRestApi api = new InviteRestApiImpl(context);
            TokenResult token = null;
            // A token failure ends the job before any device request is sent.
            try {
                token = api.getWxWebToken();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            String tokenString = token.getToken();
            // The device id is the prefix plus the user id, e.g. user 42 gives YD_42; it is used
            // both in the QR request and as the authorized device id.
            String defectId = "YD_" + AppConfig.getInstance().getUserId();

            // Requests one QR code, for this single device id.
            String json = String.format("{\"device_num\":\"1\",\"device_id_list\":[\"%s\"]}",
                    defectId);
            String getQr = "https://api.weixin.qq.com/device/create_qrcode?access_token=" + tokenString;
            byte[] bytes = WalletHelper.postJson(getQr, json);
            if (bytes != null && bytes.length == 0) {
            }

            // Stays empty unless a code_list entry's device_id matches, ignoring case; if several
            // match, the last one wins. A parse error keeps the value found so far.
            String ticket = "";
            try {
                String QrResult = new String(bytes);
                JSONObject obj = new JSONObject(QrResult);
                JSONArray codes = obj.getJSONArray("code_list");

                for (int i = 0; i < codes.length(); i++) {
                    JSONObject code = (JSONObject) codes.get(i);
                    String deviceId = code.getString("device_id");
                    ticket = deviceId.equalsIgnoreCase(defectId) ? code.getString("ticket") : ticket;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The authorize request is sent whether or not a ticket was found. Colons are
                // removed from the MAC, e.g. aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
                json = String.format(
                        "{\"device_num\":\"1\"," +
                        "\"device_list\":[{" +
                            "\"id\":\"%s\"," +
                            "\"mac\":\"%s\"," +
                            "\"connect_protocol\":\"4\"," +
                            "\"auth_key\":\"%s\"," +
                            "\"close_strategy\":\"1\"," +
                            "\"conn_strategy\":\"4\"," +
                            "\"crypt_method\":\"0\"," +
                            "\"auth_ver\":\"0\"," +
                            "\"manu_mac_pos\":\"-1\"," +
                            "\"ser_mac_pos\":\"-2\"}]}",
                        defectId,
                        DeviceConfig.getMac(context).replaceAll(":", ""),
                        MD5Tools.toMD5(defectId));
                String authorize = "https://api.weixin.qq.com/device/authorize_device?access_token=" +
                        tokenString;
                bytes = WalletHelper.postJson(authorize, json);
                String authResult = new String(bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a non-empty ticket is passed on, on the main thread.
            if (ticket.length() > 0) {
                new Handler(Looper.getMainLooper())
                        .post(new QrCodeResultRunnable(this, ticket));
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
