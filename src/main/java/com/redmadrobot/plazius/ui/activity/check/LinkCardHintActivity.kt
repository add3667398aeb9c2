/*
 * Shows the card-linking hint and forwards each tap to a LinkCardHintPresenter, which answers
 * through the CardLinkingView callbacks. Those callbacks finish the screen plainly, open the
 * security description screen, or finish with result code 1050 after linking or 1051 after
 * skipping, so the launching screen can tell the outcomes apart.
 */
package com.redmadrobot.plazius.ui.activity.check

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ids.ViewIds
import app.paymentresult.LinkCardHintPresenter
import app.view2.CardLinkingView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import ru.evnovel.client.R

class LinkCardHintActivity : BaseActivity(), CardLinkingView {

    @InjectPresenter
    lateinit var presenter: LinkCardHintPresenter

    /**
     * Moxy calls this to build the presenter injected into the field above.
     */
    @ProvidePresenter
    fun createPresenter() = LinkCardHintPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_link_card_hint)
        initViews()
    }

    private fun initViews() {
        findViewById<Button>(ViewIds.link_card_hint_link_button).setOnClickListener(this::onLinkCardClick)
        findViewById<Button>(ViewIds.link_card_hint_skip_button).setOnClickListener(this::onSkipClick)
        findViewById<TextView>(ViewIds.link_card_hint_description).setOnClickListener(this::onDescriptionClick)
        findViewById<RippleImageView>(ViewIds.toolbar_back).setOnClickListener(this::onCloseClick)
    }

    private fun onLinkCardClick(view: View) {
        presenter.onLinkCardClicked()
    }

    private fun onSkipClick(view: View) {
        presenter.onSkipClicked()
    }

    private fun onDescriptionClick(view: View) {
        presenter.onDescriptionClicked()
    }

    /**
     * The toolbar close button goes through the presenter rather than finishing directly, so the
     * presenter decides which callback ends the screen.
     */
    private fun onCloseClick(view: View) {
        presenter.onBackPressed()
    }

    override fun close() {
        finish()
    }

    /**
     * Starts the security screen on top; this activity stays in the back stack.
     */
    override fun switchToCardLinkDescriptionScreen() {
        startActivity(Intent(this, LinkCardSecurityHintActivity::class.java))
    }

    override fun closeWithSkipCardLinking() {
        setResult(1051)
        finish()
    }

    override fun closeWithLinkCardResult() {
        setResult(1050)
        finish()
    }
}
