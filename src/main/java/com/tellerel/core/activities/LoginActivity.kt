// Stand-in for the sign-in service, which is not rebuilt here: it keeps the user id it is given.
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.gushenge.core.dao.UserSettings

/**
 * Signs in by storing whatever id is typed, with no password and no server check.
 */
class LoginActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uid = EditText(this).apply { hint = "uid" }
        val login = Button(this).apply { text = "登录" }
        login.setOnClickListener {
            // The text is trimmed, so " 42 " is stored as "42". Blank input stores an empty id,
            // which isLogin reads as signed out.
            UserSettings.setUid(uid.text.toString().trim())
            finish()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(uid)
            addView(login)
        })
    }
}
