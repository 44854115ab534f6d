/*
 * Holds a status code with two lists of user ids, one for exact matches and one for fuzzy matches,
 * both null until set; getCode posts a LoginExpiredEvent on the default EventBus when the code is
 * 4004.
 */
package com.talsaro.riding.message.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SearchResult {

    private int code;
    private List<Integer> exact_user_ids;
    private List<Integer> fuzzy_user_ids;

    public int getCode() {
        if (code == 4004) {
            EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
        }
        return code;
    }

    public List<Integer> getExact_user_ids() {
        return exact_user_ids;
    }

    public List<Integer> getFuzzy_user_ids() {
        return fuzzy_user_ids;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExact_user_ids(List<Integer> exact_user_ids) {
        this.exact_user_ids = exact_user_ids;
    }

    public void setFuzzy_user_ids(List<Integer> fuzzy_user_ids) {
        this.fuzzy_user_ids = fuzzy_user_ids;
    }

    @Override
    public String toString() {
        // Both lists are printed through their own toString, and a list that was never set appears
        // as null.
        return "SearchResult [code=" + code + ", exact_user_ids="
                + exact_user_ids + ", fuzzy_user_ids=" + fuzzy_user_ids + "]";
    }

}
