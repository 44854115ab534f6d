/*
 * An immutable record of one hot activity read from JSON: its title, description, glance text and
 * the action passed to ChallengeNavigator on tap.
 */
package com.talsaro.riding.ui.main.circle;

import org.json.JSONObject;

public class HotActivity {
    public final String title;
    public final String desc;
    public final String glance;
    public final String action;

    public HotActivity(JSONObject json)
    {
        this.title = json.optString("title");
        this.desc = json.optString("desc");
        this.glance = json.optString("glance");
        this.action = json.optString("action");
    }
}
