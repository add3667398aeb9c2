package ru.evnovel.guestapp.ui

import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.fragment.BaseFragment

open class BaseFragmentActivity : BaseActivity() {

    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        // Default back handling runs when no visible fragment exists or it declines the press.
        val last = fragments.findLast { it.isVisible } as BaseFragment?
        if (last == null || !last.onActivityBackPressed()) {
            super.onBackPressed()
        }
    }
}
