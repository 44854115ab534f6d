// Stand-in for Umeng feedback: the user's contact details attached to feedback.
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {

    private Map<String, String> contact;
    private Map<String, String> remark;

    public Map<String, String> getContact() {
        return contact;
    }

    public void setRemark(Map<String, String> remark) {
        this.remark = remark;
    }
}
