package com.redmadrobot.plazius.ui.activity

import android.view.View
import com.redmadrobot.plazius.ui.fragment.BaseFragment

/**
 * Base of the screens that host tab fragments (the old main screen): back goes first to the
 * visible tab fragment, and only when that does not handle it to the screen. Its tabs show coach
 * marks (the feed takes the host's coach dispatcher), so it is a coach screen.
 */
abstract class BaseScreenActivity : BaseActivity2(), BaseScreen {

    override fun showDialog(view: View) = showBottomView(view)

    override fun dismissDialog() = dismissBottomView()

    override fun onBackPressed() {
        val visible = supportFragmentManager.fragments.lastOrNull { it.isVisible } as? BaseFragment
        if (visible?.onActivityBackPressed() == true) return
        super.onBackPressed()
    }
}
