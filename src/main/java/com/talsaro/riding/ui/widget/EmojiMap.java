/*
 * Maps short emoji names to drawable resource ids. Both maps are built lazily on the first call to
 * either public getter.
 */
package com.talsaro.riding.ui.widget;

import com.talsaro.riding.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EmojiMap {
    private static HashMap<String, Integer> emojiIds;
    private static ArrayList<String> emojiNames;

    /**
     * Returns -1 when the name has no entry, so callers must test for that before using the result
     * as a resource id.
     */
    public static int getEmojiResId(String key) {
        initEmojis();
        Integer val = emojiIds.get(key);
        return val == null ? -1 : val;
    }

    public static ArrayList<String> getEmojiNames() {
        initEmojis();
        return emojiNames;
    }

    /**
     * The null test on emojiIds makes the table fill only once, so later calls skip the puts.
     */
    private static void initEmojis() {
        if (emojiIds == null) {
            emojiIds = new HashMap<String, Integer>();

            emojiIds.put("sob", R.mipmap.emo_sob);
            emojiIds.put("cry", R.mipmap.emo_cry);
            emojiIds.put("persevere", R.mipmap.emo_persevere);
            emojiIds.put("cold_sweat", R.mipmap.emo_cold_sweat);
            emojiIds.put("fearful", R.mipmap.emo_fearful);
            emojiIds.put("confounded", R.mipmap.emo_confounded);
            emojiIds.put("pensive", R.mipmap.emo_pensive);
            emojiIds.put("weary", R.mipmap.emo_weary);
            emojiIds.put("disappointed_relieved", R.mipmap.emo_disappointed_relieved);
            emojiIds.put("sweat", R.mipmap.emo_sweat);
            emojiIds.put("sweat_smile", R.mipmap.emo_sweat_smile);
            emojiIds.put("unamused", R.mipmap.emo_unamused);
            emojiIds.put("expressionless", R.mipmap.emo_expressionless);
            emojiIds.put("kissing_smiling_eyes", R.mipmap.emo_kissing_smiling_eyes);
            emojiIds.put("stuck_out_tongue_closed_eyes", R.mipmap.emo_stuck_out_tongue_closed_eyes);
            emojiIds.put("stuck_out_tongue_winking_eye", R.mipmap.emo_stuck_out_tongue_winking_eye);
            emojiIds.put("wink", R.mipmap.emo_wink);
            emojiIds.put("grin", R.mipmap.emo_grin);
            emojiIds.put("satisfied", R.mipmap.emo_satisfied);
            emojiIds.put("relieved", R.mipmap.emo_relieved);
            emojiIds.put("flushed", R.mipmap.emo_flushed);
            emojiIds.put("kissing_closed_eyes", R.mipmap.emo_kissing_closed_eyes);
            emojiIds.put("kissing_heart", R.mipmap.emo_kissing_heart);
            emojiIds.put("heart_eyes", R.mipmap.emo_heart_eyes);
            emojiIds.put("smirk", R.mipmap.emo_smirk);
            emojiIds.put("relaxed", R.mipmap.emo_relaxed);
            emojiIds.put("smile", R.mipmap.emo_smile);
            emojiIds.put("laughing", R.mipmap.emo_laughing);
            emojiIds.put("blush", R.mipmap.emo_blush);
            emojiIds.put("disappointed", R.mipmap.emo_disappointed);
            emojiIds.put("v", R.mipmap.emo_v);
            emojiIds.put("ok_hand", R.mipmap.emo_ok_hand);
            emojiIds.put("-1", R.mipmap.emo_1sub);
            emojiIds.put("+1", R.mipmap.emo_1sub);
            emojiIds.put("poop", R.mipmap.emo_poop);
            emojiIds.put("fire", R.mipmap.emo_fire);
            emojiIds.put("musical_note", R.mipmap.emo_musical_note);
            emojiIds.put("sweat_drops", R.mipmap.emo_sweat_drops);
            emojiIds.put("zzz", R.mipmap.emo_zzz);
            emojiIds.put("star2", R.mipmap.emo_star2);
            emojiIds.put("sparkles", R.mipmap.emo_sparkles);
            emojiIds.put("broken_heart", R.mipmap.emo_broken_heart);
            emojiIds.put("heart", R.mipmap.emo_heart);
            emojiIds.put("dizzy_face", R.mipmap.emo_dizzy_face);
            emojiIds.put("sunglasses", R.mipmap.emo_sunglasses);
            emojiIds.put("mask", R.mipmap.emo_mask);
            emojiIds.put("yum", R.mipmap.emo_yum);
            emojiIds.put("sleepy", R.mipmap.emo_sleepy);
            emojiIds.put("rage", R.mipmap.emo_rage);
            emojiIds.put("angry", R.mipmap.emo_angry);
            emojiIds.put("tired_face", R.mipmap.emo_tired_face);
            emojiIds.put("scream", R.mipmap.emo_scream);
            emojiIds.put("astonished", R.mipmap.emo_astonished);
            emojiIds.put("joy", R.mipmap.emo_joy);

            emojiNames = new ArrayList<String>();
        }
    }
}
