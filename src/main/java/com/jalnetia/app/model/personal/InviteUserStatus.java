/*
 * Team statistics: a total count and a list of entries, each pairing an agent level with a team
 * size. Only the nested entries have setters, so they can be built or adjusted after parsing while
 * the outer total and list stay getter-only.
 */
package com.jalnetia.app.model.personal;

import com.jalnetia.app.model.user.Common;

import java.util.List;

public class InviteUserStatus {
    private int totalNum;
    private List<AgentLevelStatsBean> agentLevelStats;

    public int getTotalNum() {
        return totalNum;
    }

    public List<AgentLevelStatsBean> getAgentLevelStats() {
        return agentLevelStats;
    }

    public static class AgentLevelStatsBean {
        private Common agentLevel;
        private int teamSize;

        public Common getAgentLevel() {
            return agentLevel;
        }

        public void setAgentLevel(Common agentLevel) {
            this.agentLevel = agentLevel;
        }

        public int getTeamSize() {
            return teamSize;
        }

        public void setTeamSize(int teamSize) {
            this.teamSize = teamSize;
        }
    }
}
