/*
 * Holds one contact's number, display name, pinyin name, status string and a flag for whether its
 * data came from the network; new instances start with STATUS_NOT_ATTENTION and the flag false.
 */
package com.talsaro.riding.message.domain;

public class ContactInfo {
    public static final String TAG = "ContactInfo";
    private String number;
    private String userName;
    /**
     * Using the constant declared further down is legal because it is a compile-time constant
     * string, so every new instance gets this default before any setter runs.
     */
    private String status = ContactInfo.STATUS_NOT_ATTENTION;
    private String namePingyin;
    private boolean isNetFetched = false;

    public boolean isNetFetched() {
        return isNetFetched;
    }

    public void setNetFetched(boolean isNetFetched) {
        this.isNetFetched = isNetFetched;
    }

    public static final String STATUS_NOT_ATTENTION = "STATUS_NOT_ATTENTION";
    public static final String STATUS_IS_ATTENTION = "STATUS_IS_ATTENTION";
    public static final String STATUS_IS_FRIEND = "STATUS_IS_FRIEND";
    public static final String STATUS_NOT_FRIEND = "STATUS_NOT_FRIEND";
    public static final String STATUS_IS_APPLY = "STATUS_IS_APPLY";

    public ContactInfo() {

    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any string is accepted here; nothing limits it to the STATUS_ constants of this class.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getNamePingyin() {
        return namePingyin;
    }

    public void setNamePingyin(String namePingyin) {
        this.namePingyin = namePingyin;
    }

    @Override
    public String toString() {
        // Status and the network flag are left out, and labels run into their values, so number
        // "123" prints as "number123".
        return " userName:" + userName + ", " + "number" + number + ", " + "namePingyin" + namePingyin;
    }

}
