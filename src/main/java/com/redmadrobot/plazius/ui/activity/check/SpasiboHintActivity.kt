/*
 * Shows the Spasibo hint with a toolbar back button and one action button, both forwarded to
 * SpasiboHintPresenter. The presenter ends the screen through the CloseableView close() callback,
 * which finishes the activity.
 */
package com.redmadrobot.plazius.ui.activity.check

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ids.ViewIds
import app.paymentresult.SpasiboHintPresenter
import app.view2.CloseableView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import ru.evnovel.client.R

class SpasiboHintActivity : BaseActivity(), CloseableView {

    @InjectPresenter
    lateinit var presenter: SpasiboHintPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_spasibo_hint)
        initViews()
    }

    private fun initViews() {
        initToolbar()
        findViewById<Button>(ViewIds.spasibo_hint_action_button).setOnClickListener(this::onActionClick)
    }

    private fun initToolbar() {
        findViewById<TextView>(ViewIds.toolbar_title).setText(getString(R.string.spasibo_hint_toolbar_title))
        // The back icon is set VISIBLE here; neither button finishes the activity itself, both
        // wait for the presenter.
        findViewById<RippleImageView>(ViewIds.toolbar_back).visibility = View.VISIBLE
        findViewById<RippleImageView>(ViewIds.toolbar_back).setOnClickListener(this::onToolbarBackClick)
    }

    override fun close() {
        finish()
    }

    private fun onToolbarBackClick(view: View) {
        presenter.onBackPressed()
    }

    private fun onActionClick(view: View) {
        presenter.onActionClicked()
    }
}
