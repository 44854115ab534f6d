/*
 * Orders User objects by username with String.compareTo, which is case-sensitive, so "Zed" sorts
 * before "amy". Both arguments must be User objects with non-null usernames.
 */
package com.talsaro.riding.message;

import com.easemob.chatui.domain.User;

import java.util.Comparator;

class UserNameComparator implements Comparator {
    final PickContactNoCheckboxActivity activity;

    UserNameComparator(PickContactNoCheckboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareUsers((User) lhs, (User) rhs);
    }

    public int compareUsers(User lhs, User rhs) {
        return lhs.getUsername().compareTo(rhs.getUsername());
    }
}
