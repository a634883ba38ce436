/*
 * Ties a user id and agent level code, plus an optional Common level object, to a same-level
 * invite flag and an optional SameLevelInvite.
 */
package com.jalnetia.app.model.personal

import com.jalnetia.app.model.user.Common

data class InviteUpgradeDetail(
        var userId: Long,
        var agentLevelCode: Long,
        var agentLevelVO: Common?,
        var sameLevelInviteOpenFlag: Boolean,
        var sameLevelInvite: SameLevelInvite?) {

}
