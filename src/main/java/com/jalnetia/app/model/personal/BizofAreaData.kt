/*
 * Wraps a mutable list of AreaData items as a single value.
 */
package com.jalnetia.app.model.personal

data class BizofAreaData(
        var items:List<AreaData>
)
