/*
 * Maps text emoji codes of the form :name: to the drawable resources that display them, for lookup
 * while rendering chat text.
 */
package com.jalnetia.app.util;

import com.niubang.app.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EmojiMap implements Serializable {

    /**
     * Filled once, when the class loads, with 28 codes, each mapped to its own drawable.
     */
    public static Map<String, Integer> emojiMap;
    static {
        emojiMap = new HashMap<>();
        emojiMap.put(":smile:", R.drawable.emo_001);
        emojiMap.put(":blush:", R.drawable.emo_002);
        emojiMap.put(":smiley:", R.drawable.emo_003);
        emojiMap.put(":relaxed:", R.drawable.emo_004);
        emojiMap.put(":wink:", R.drawable.emo_005);
        emojiMap.put(":heart_eyes:", R.drawable.emo_006);
        emojiMap.put(":kissing_heart:", R.drawable.emo_007);
        emojiMap.put(":kissing_closed_eyes:", R.drawable.emo_008);
        emojiMap.put(":flushed:", R.drawable.emo_009);
        emojiMap.put(":satisfied:", R.drawable.emo_010);
        emojiMap.put(":grin:", R.drawable.emo_011);
        emojiMap.put(":wink2:", R.drawable.emo_012);
        emojiMap.put(":stuck_out_tongue_closed_eyes:", R.drawable.emo_013);
        emojiMap.put(":unamused:", R.drawable.emo_014);
        emojiMap.put(":smirk:", R.drawable.emo_015);
        emojiMap.put(":sweat:", R.drawable.emo_016);
        emojiMap.put(":pensive:", R.drawable.emo_017);
        emojiMap.put(":disappointed:", R.drawable.emo_018);
        emojiMap.put(":confounded:", R.drawable.emo_019);
        emojiMap.put(":relieved:", R.drawable.emo_020);
        emojiMap.put(":cold_sweat:", R.drawable.emo_021);
        emojiMap.put(":fearful:", R.drawable.emo_022);
        emojiMap.put(":persevere:", R.drawable.emo_023);
        emojiMap.put(":cry:", R.drawable.emo_024);
        emojiMap.put(":sob:", R.drawable.emo_025);
        emojiMap.put(":joy:", R.drawable.emo_026);
        emojiMap.put(":astonished:", R.drawable.emo_027);
        emojiMap.put(":scream:", R.drawable.emo_028);
    }

    /**
     * Returns -1 for any code not in the map, including null, because the map gives null for a
     * missing key. For example, :smile: yields the emo_001 drawable id, while :foo: or a code
     * without colons yields -1.
     */
    public static int getEmojiResId(String emojiCode) {
        Integer res = emojiMap.get(emojiCode);
        return res == null ? -1 : res;
    }
}
