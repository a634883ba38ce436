/*
 * Records one immutable point change with its user, point value, Common change type, creation time
 * and usage details.
 */
package com.jalnetia.app.model.personal

import com.jalnetia.app.model.user.Common

data class PointBean(val userId: Long, val point: Long, val pointChangeType: Common, val createTime: Long, val pointUsedDetail: List<PointUsedDetail>)
