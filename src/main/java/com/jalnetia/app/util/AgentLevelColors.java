/*
 * Maps agent-level codes to a slot in a four-entry colour palette and paints level badges with it.
 * The static initialiser reads the supplier agent-level config of the current user when the class
 * loads. Without that config a fixed table of codes is used; otherwise applyConfig indexes each
 * configured level by its position in the list. A badge colour is levelColors[index % 4], and a
 * null level or unknown code falls back to the first colour.
 */
package com.jalnetia.app.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.user.Common;
import com.jalnetia.app.model.user.SupplierAgentLevel;
import com.niubang.app.R;

import java.util.HashMap;
import java.util.Map;

public class AgentLevelColors {
    /**
     * Only the first non-null config is ever kept; later applyConfig calls rebuild the index map
     * but never replace this reference.
     */
    private static SupplierAgentLevel agentLevelConfig = null;
    private static String[] levelColors = new String[]{"#FF3A24", "#FF7518", "#0CB76C", "#00BEFF"};
    /**
     * Maps a level code to its index; the colour slot is taken from it modulo 4.
     */
    private static Map<Object, Integer> levelIndexByCode = new HashMap<>();

    static {
        // Runs on first use of the class, so the application, its user and the user's system
        // config must already be non-null then.
        agentLevelConfig = MbbAplication.getInstance().getUser().getSystemConfig().getSupplierAgentLevel();
        if (agentLevelConfig == null) {
            // Fallback indexes start at 1, so code 3002 gets index 1 and colour "#FF7518".
            levelIndexByCode.put(3002, 1);
            levelIndexByCode.put(3004, 2);
            levelIndexByCode.put(3100, 3);
            levelIndexByCode.put(3001, 4);
            levelIndexByCode.put(3003, 5);
            levelIndexByCode.put(3000, 6);
            levelIndexByCode.put(2000, 7);
        } else {
            applyConfig(agentLevelConfig);
        }
    }

    public static void applyConfig(SupplierAgentLevel agentLevel) {
        if (agentLevel == null) {
            return;
        }
        if (AgentLevelColors.agentLevelConfig == null) {
            AgentLevelColors.agentLevelConfig = agentLevel;
        }
        if (CommonUtils.hasElements(agentLevel.getAgentLevels())) {
            // The map is cleared and rebuilt only when the new config has levels, so an empty
            // level list keeps the previous mapping.
            levelIndexByCode.clear();
            for (int i = 0; i < agentLevel.getAgentLevels().size(); i++) {
                // The index is the level's position in the list, e.g. the third level gets 2 and
                // colour "#0CB76C".
                levelIndexByCode.put(agentLevel.getAgentLevels().get(i).getCode(), i);
            }
        }
    }

    public static boolean isCofounderLevel() {
        if (AgentLevelColors.agentLevelConfig != null) {
            // With a config present, the user is co-founder only when their level code equals the
            // config's cofounder code.
            if (MbbAplication.getInstance().getUser().getAgentLevel().getCode() ==
                    AgentLevelColors.agentLevelConfig.getCofounder().getCode()) {
                return true;
            }
        } else {
            // Without a config, co-founder means whichever code has index 3; in the fallback table
            // that is 3100.
            if (levelIndexByCode.get(MbbAplication.getInstance().getUser().getAgentLevel().getCode()) != null
                    && levelIndexByCode.get(MbbAplication.getInstance().getUser().getAgentLevel().getCode()) == 3) {
                return true;
            }
        }
        return false;
    }

    public static void setLevelBackground(Common level, TextView view) {
        view.setBackgroundResource(R.drawable.bg_level);
        // mutate gives this view its own drawable, so changing its colour does not recolour other
        // views that share bg_level.
        GradientDrawable bg = (GradientDrawable) view.getBackground().mutate();
        if (level == null || levelIndexByCode.get(level.getCode()) == null) {
            bg.setColor(Color.parseColor(levelColors[0]));
        } else {
            // An index of 6 wraps to 6 % 4 = 2, so the colour is "#0CB76C".
            bg.setColor(Color.parseColor(levelColors[levelIndexByCode.get(level.getCode()) % 4]));
        }
        if (level != null)
            view.setText(level.getText());
    }

    public static void setLevelColor(final Common agentLevel, final View v) {
        // agentLevel must be non-null here, unlike setLevelBackground, which accepts null.
        if (levelIndexByCode.get(agentLevel.getCode()) != null) {
            v.setBackgroundColor(Color.parseColor(levelColors[(levelIndexByCode.get(agentLevel.getCode())) % 4]));
        } else {
            v.setBackgroundColor(Color.parseColor(levelColors[0]));
        }
    }
}
