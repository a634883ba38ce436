/*
 * Holds three mutable, non-null strings: a type, a param and a view.
 */
package com.jalnetia.app.model.circle

data class Link(
        var type: String,
        var param: String,
        var view: String
)
