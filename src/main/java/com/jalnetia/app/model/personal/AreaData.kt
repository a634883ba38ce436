/*
 * Describes an area by id and name, pointing to another area through parentId; adcode may be null.
 */
package com.jalnetia.app.model.personal

data class AreaData(var areaId: Int, var adcode: Long?, var name: String, var parentId: Int)
