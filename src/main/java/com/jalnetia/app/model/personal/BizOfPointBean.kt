/*
 * Pairs a point value with a SuperItems page of PointBean log entries.
 */
package com.jalnetia.app.model.personal

import com.jalnetia.app.model.SuperItems

data class BizOfPointBean(val point: Long, val userPointLogs: SuperItems<PointBean>)
