/*
 * Pairs a chat library EMMessage with an int type in public, mutable fields that the constructor
 * sets.
 */
package com.talsaro.riding.ui.model;

import com.easemob.chat.EMMessage;

public class ChatMessage {
    public EMMessage message;
    public int       type;
    public ChatMessage(EMMessage message, int type) {
        this.message = message;
        this.type = type;
    }
}
