/*
 * Names one item with a quantity that defaults to 0 and a usePoint string.
 */
package com.jalnetia.app.model.personal

data class PointUsedDetail(val name: String, val quantity: Int = 0, val usePoint: String)
