package com.talsaro.riding.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.person.api.UserApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传通讯录：读取手机联系人（姓名、号码），交给服务器匹配好友。
 */
public class ContactService extends IntentService {
    private static final String TAG = ContactService.class.getSimpleName();

    public ContactService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int userId = AppConfig.getInstance().getUserId();
        if (userId == -1) {
            return;
        }
        JSONArray contacts = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(Phone.CONTENT_URI,
                    new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                JSONObject contact = new JSONObject();
                contact.put("name", cursor.getString(0));
                contact.put("phone", cursor.getString(1));
                contacts.put(contact);
            }
            new UserApiClient(this).uploadContactInfo(userId, AppConfig.getInstance().getPhone(), contacts.toString());
        }
        catch (Exception e) {
            YDLog.error(TAG, "upload contacts failed: " + e);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
