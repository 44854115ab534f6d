/*
 * Wraps a status code and a list of Friend entries, serializable with a fixed serialVersionUID,
 * and offers lookup of one friend by user id; getCode posts a LoginExpiredEvent on the default
 * EventBus when the code is 4004.
 */
package com.talsaro.riding.message.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class FriendList implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private List<Friend> friends;

    public FriendList() {

    }

    public int getCode() {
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
        return "FriendList [code=" + code + ", friends=" + friends + "]";
    }

    public List<Friend> getFriends() {
        return friends;
    }

    public void setFriends(List<Friend> friends) {
        this.friends = friends;
    }

    /**
     * Scans the list in order and returns the first friend whose friend_user_id equals id; returns
     * null when the list is unset or nothing matches, so callers must check for null.
     */
    public Friend getFriendById(int id) {
        if (this.friends != null) {
            for (Friend friend : this.friends) {
                if (friend.getFriend_user_id() == id) {
                    return friend;
                }
            }
        }

        return null;

    }

}
