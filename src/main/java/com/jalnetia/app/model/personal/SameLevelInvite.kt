/*
 * Holds an invite type together with its target and completed quantities.
 */
package com.jalnetia.app.model.personal

import com.jalnetia.app.model.user.Common

data class SameLevelInvite(var inviteType: Common, var targetQuantity: Int, var completedQuantity: Int)
