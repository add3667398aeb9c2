/*
 * Shows a static security explanation opened from LinkCardHintActivity; the close button finishes
 * it directly without consulting a presenter.
 */
package com.redmadrobot.plazius.ui.activity.check

import android.os.Bundle
import android.view.View
import app.ids.ViewIds
import app.paymentresult.AboutSecurityPresenter
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import ru.evnovel.client.R

class LinkCardSecurityHintActivity : BaseActivity(), MvpView {
    @InjectPresenter
    lateinit var presenter: AboutSecurityPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_link_card_security_hint)
        // The layout must contain a RippleImageView with this id, or findViewById yields null and
        // the listener call throws.
        findViewById<RippleImageView>(ViewIds.link_card_security_hint_close).setOnClickListener(this::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        finish()
    }
}
