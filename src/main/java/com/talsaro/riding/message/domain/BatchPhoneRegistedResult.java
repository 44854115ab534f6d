/*
 * Holds the result of a batch phone-registration lookup: a status code, the PhoneUser entries
 * returned and a count, all filled through setters after the no-argument constructor. Reading the
 * code through getCode also notifies the app when it equals 4004.
 */
package com.talsaro.riding.message.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BatchPhoneRegistedResult {

    private int code;
    private List<PhoneUser> register_phone;
    private int cnt;

    public BatchPhoneRegistedResult() {

    }

    public int getCode() {
        // Every call that sees 4004 posts a fresh LoginExpiredEvent on the default EventBus, so
        // repeated reads post repeated events; toString reads the field directly and posts
        // nothing.
        if (this.code == 4004) {
            EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
        }
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "BatchPhoneRegistedResult [code=" + code + ", register_phone="
                + register_phone + ", cnt=" + cnt + "]";
    }

    public List<PhoneUser> getRegister_phone() {
        return register_phone;
    }

    public void setRegister_phone(List<PhoneUser> register_phone) {
        this.register_phone = register_phone;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }


}
