/*
 * Static help screen about bonuses, with no presenter or extras: onCreate inflates the layout and
 * sets up the toolbar, where the left icon leads back through onBackPressed.
 */
package ru.evnovel.guestapp.ui.activity.places.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.ids.ViewIds

import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView

import extensions.setVisible

import ru.evnovel.client.R

class BonusesAboutActivity : BaseActivity() {
    companion object {
        /**
         * No extras are attached, because the screen shows only fixed layout content.
         */
        fun getIntent(context: Context) = Intent(context, BonusesAboutActivity::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonuses_about)

        initToolbar()
    }

    fun initToolbar() {
        (findViewById<ConstraintLayout>(ViewIds.toolbarContainer)).elevation = 0f
        findViewById<TextView>(ViewIds.toolbarTitle).text = getString(R.string.wallet_info_toolbar_label)

        findViewById<RippleImageView>(ViewIds.toolbarLeftIcon).setVisible()
        findViewById<RippleImageView>(ViewIds.toolbarLeftIcon).setOnClickListener { onBackPressed() }
    }
}
