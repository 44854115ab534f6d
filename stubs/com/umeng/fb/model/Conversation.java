// Stand-in for Umeng feedback: a feedback thread, known by a locally made id.
package com.umeng.fb.model;

import java.util.UUID;

public class Conversation {

    private final String id = UUID.randomUUID().toString();

    public String getId() {
        return id;
    }
}
