/*
 * Carries an Int remainingQuantity and a Boolean allowedToUnitedInventory flag as one mutable
 * value.
 */
package com.jalnetia.app.model.order

data class ShipResult(
        var remainingQuantity: Int,
        var allowedToUnitedInventory: Boolean
)
