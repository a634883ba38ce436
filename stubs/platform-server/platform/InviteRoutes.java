/*
 * Part of the platform stand-in (see PlatformServer): invitations. The bundles an agent invites
 * with ("inviteRules", by supplier), the same-level invite target ("inviteUpgrades", by user;
 * counted over the invited members), the levels a direct invite offers (the supplier's system
 * config), the members an agent invited ("invitedUsers": inviterId, userId, ... joined with their
 * accounts), and the registration requests to audit ("agentWorkflows": those of the members the
 * user invited, and those the user audits as the upper agent).
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import platform.PlatformServer.Failure;
import platform.PlatformServer.Request;

class InviteRoutes {

    static void register(final PlatformServer server) {
        server.route("/platform/home/inviteUpgrade/detail", request -> {
            JsonObject account = server.account(request);
            JsonObject record = server.find("inviteUpgrades", "userId", account.get("userId").getAsString());
            JsonObject detail = record == null ? new JsonObject() : record.deepCopy();
            detail.add("userId", account.get("userId"));
            if (account.has("agentLevel") && detail.has("sameLevelInvite")) {
                JsonElement code = account.getAsJsonObject("agentLevel").get("code");
                int same = 0;
                for (JsonElement member : invited(server, request)) {
                    same += member.getAsJsonObject().has("agentLevel") && member.getAsJsonObject().getAsJsonObject("agentLevel").get("code").equals(code) ? 1 : 0;
                }
                detail.getAsJsonObject("sameLevelInvite").addProperty("completedQuantity", same);
                detail.add("agentLevelCode", code);
                detail.add("agentLevelVO", account.get("agentLevel"));
            }
            return detail;
        });

        server.route("/platform/v3/agentRule/{supplierId}", request -> {
            server.account(request);
            JsonArray rules = new JsonArray();
            for (JsonElement r : server.list("inviteRules")) {
                if (r.getAsJsonObject().get("supplierId").getAsString().equals(request.param("supplierId"))) {
                    rules.add(r);
                }
            }
            return rules;
        });

        server.route("/platform/v3/agentworkflow/agentLevels", request -> {
            JsonObject config = server.require("systemConfigs", "supplierId", server.account(request).get("supplierId").getAsString());
            return config.getAsJsonObject("supplierAgentLevel").get("agentLevels");
        });

        server.route("/platform/user/myInvitedUserStats", request -> {
            JsonArray members = invited(server, request);
            Map<String, JsonObject> byLevel = new LinkedHashMap<>();
            for (JsonElement e : members) {
                JsonObject level = e.getAsJsonObject().getAsJsonObject("agentLevel");
                if (level != null) {
                    JsonObject stats = byLevel.computeIfAbsent(level.get("code").getAsString(), code -> {
                        JsonObject s = new JsonObject();
                        s.add("agentLevel", level);
                        s.addProperty("teamSize", 0);
                        return s;
                    });
                    stats.addProperty("teamSize", stats.get("teamSize").getAsInt() + 1);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("totalNum", members.size());
            JsonArray levels = new JsonArray();
            byLevel.values().forEach(levels::add);
            result.add("agentLevelStats", levels);
            return result;
        });

        // By level (agentLevelCode) and activation (enableAgent), or by keywords in the phone,
        // the registration order or the name.
        server.route("/platform/user/myInvitedUser", request -> {
            String level = request.param("agentLevelCode");
            String enabled = request.param("enableAgent");
            String keywords = request.param("keywords");
            JsonArray found = new JsonArray();
            for (JsonElement e : invited(server, request)) {
                JsonObject member = e.getAsJsonObject();
                if (level != null && (!member.has("agentLevel") || !level.equals(member.getAsJsonObject("agentLevel").get("code").getAsString()))
                        || enabled != null && !enabled.equals(member.get("enableAgent").getAsString())
                        || keywords != null && !(member.get("cellphone").getAsString().contains(keywords)
                        || member.get("nickname").getAsString().contains(keywords)
                        || member.has("registOrderId") && member.get("registOrderId").getAsString().contains(keywords))) {
                    continue;
                }
                found.add(member);
            }
            return server.page(found, request);
        });

        // auditType INVITER: the requests of those the user invited; UPPER: those the user audits
        // for an agent below. Counts by status, and one page (from 1) of the auditStatus asked.
        server.route("/platform/v3/agentworkflow/invitations", request -> {
            long me = server.account(request).get("userId").getAsLong();
            boolean upper = "UPPER".equals(request.param("auditType"));
            JsonObject counts = new JsonObject();
            for (String status : new String[]{"PENDING", "APPROVED", "REJECTED"}) {
                counts.addProperty(status, 0);
            }
            JsonArray records = new JsonArray();
            for (JsonElement e : server.list("agentWorkflows")) {
                JsonObject workflow = e.getAsJsonObject();
                boolean invited = workflow.get("inviterId").getAsLong() == me;
                if (upper ? invited || workflow.get("auditor").getAsLong() != me : !invited) {
                    continue;
                }
                String status = workflow.getAsJsonObject("auditStatus").get("name").getAsString();
                counts.addProperty(status, counts.get(status).getAsInt() + 1);
                if (status.equals(request.param("auditStatus"))) {
                    records.add(workflow);
                }
            }
            int limit = request.intParam("limit", 10);
            request.query.put("offset", String.valueOf((request.intParam("page", 1) - 1) * limit));
            JsonObject result = new JsonObject();
            result.add("counts", counts);
            result.add("workflows", server.page(records, request));
            return result;
        });

        // A null memo approves, a memo rejects; the registrant's own audit status follows.
        server.route("/platform/v3/agentworkflow/auditv2", request -> {
            JsonObject workflow = workflow(server, request);
            if (!"PENDING".equals(workflow.getAsJsonObject("auditStatus").get("name").getAsString())) {
                throw new Failure("1401", "该申请已审核");
            }
            boolean approved = "APPROVED".equals(request.param("auditStatus"));
            JsonObject status = approved ? PlatformServer.common(2, "APPROVED", "已通过") : PlatformServer.common(3, "REJECTED", "已驳回");
            workflow.add("auditStatus", status);
            workflow.addProperty("memo", request.param("memo"));
            workflow.addProperty("auditTime", System.currentTimeMillis());
            JsonObject audit = workflow.has("userId") ? server.find("agentAudits", "userId", workflow.get("userId").getAsString()) : null;
            if (audit != null) {
                audit.addProperty("auditStatus", status.get("name").getAsString());
                audit.addProperty("memo", request.param("memo"));
            }
            return null;
        });

        server.route("/platform/v3/agentworkflow/{id}", request -> workflow(server, request));
    }

    /** The request, if the user invited the registrant or audits it. */
    private static JsonObject workflow(PlatformServer server, Request request) {
        long me = server.account(request).get("userId").getAsLong();
        JsonObject workflow = server.require("agentWorkflows", "id", request.param("id"));
        if (workflow.get("inviterId").getAsLong() != me && workflow.get("auditor").getAsLong() != me) {
            throw new Failure("404", "记录不存在");
        }
        return workflow;
    }

    /** The members the user invited, each with its account's name, phone, level and activation. */
    private static JsonArray invited(PlatformServer server, Request request) {
        String me = server.account(request).get("userId").getAsString();
        JsonArray members = new JsonArray();
        for (JsonElement e : server.list("invitedUsers")) {
            JsonObject invitation = e.getAsJsonObject();
            if (invitation.get("inviterId").getAsString().equals(me)) {
                JsonObject account = server.require("accounts", "userId", invitation.get("userId").getAsString());
                JsonObject member = invitation.deepCopy();
                for (String field : new String[]{"nickname", "cellphone", "photo", "agentLevel", "enableAgent"}) {
                    if (account.has(field)) {
                        member.add(field, account.get(field));
                    }
                }
                members.add(member);
            }
        }
        return members;
    }
}
