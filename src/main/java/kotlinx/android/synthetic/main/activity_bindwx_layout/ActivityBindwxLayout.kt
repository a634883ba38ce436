// In place of the Kotlin Android Extensions plugin's output for res/layout/activity_bindwx_layout:
// a property per view id its code uses.
@file:JvmName("ActivityBindwxLayoutKt")

package kotlinx.android.synthetic.main.activity_bindwx_layout

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.niubang.app.R
import com.obratra.baselib.view.QTitleLayout

val Activity.qTitleLayout: QTitleLayout get() = findViewById(R.id.qTitleLayout)
val Activity.tv_nickname: TextView get() = findViewById(R.id.tv_nickname)
val Activity.et_mobile: EditText get() = findViewById(R.id.et_mobile)
val Activity.et_passwd: EditText get() = findViewById(R.id.et_passwd)
val Activity.bt_login: Button get() = findViewById(R.id.bt_login)
