// The base library's visibility shorthands for views, used by its Kotlin screens.
@file:JvmName("ViewExtensions")

package com.obratra.baselib.view

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visable() {
    visibility = View.VISIBLE
}
