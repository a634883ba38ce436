// In place of the Kotlin Android Extensions plugin's output for res/layout/public_vpoftab_layout:
// a property per view id its code uses.
@file:JvmName("PublicVpoftabLayoutKt")

package kotlinx.android.synthetic.main.public_vpoftab_layout

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import com.niubang.app.R
import com.obratra.baselib.view.QTitleLayout

val Activity.titleView: QTitleLayout get() = findViewById(R.id.titleView)
val Activity.tab_top: TabLayout get() = findViewById(R.id.tab_top)
val Activity.viewpager: ViewPager get() = findViewById(R.id.viewpager)
