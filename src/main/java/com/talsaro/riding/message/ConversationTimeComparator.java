package com.talsaro.riding.message;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

class ConversationTimeComparator implements Comparator<EMConversation> {

    @Override
    public int compare(EMConversation lhs, EMConversation rhs) {
        long dif = rhs.getLastMessage().getMsgTime() - lhs.getLastMessage().getMsgTime();
        return (dif > 0) ? 1 : ((dif < 0) ? -1 : 0);
    }
}
