/*
 * Turns the URI the activity was opened with into a DeepLink and passes it on to StartActivity.
 * Moxy calls createPresenter, which parses the intent data with the app scheme and gives the
 * result to the presenter. The presenter then calls openDeepLink, which launches StartActivity and
 * closes this router.
 */
package com.redmadrobot.plazius.ui.activity.deeplink

import app.views.DeepLinkView
import com.redmadrobot.plazius.model.app.DeepLink
import com.redmadrobot.plazius.model.converter.PlaziusDeepLinkConverter
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.features.start.StartActivity
import logging.Logger
import app.deeplink.DeepLinkPresenter

class DeepLinkRouterActivity : BaseActivity(), DeepLinkView {

    companion object

    @InjectPresenter lateinit var presenter: DeepLinkPresenter

    @ProvidePresenter
    fun createPresenter(): DeepLinkPresenter {
        Logger.tag("DeepLinkRouterActivity").log(intent.toString())
        return DeepLinkPresenter(PlaziusDeepLinkConverter.fromUri(intent.data, getString(R.string.app_scheme)))
    }

    override fun openDeepLink(link: DeepLink?) {
        val intent =  StartActivity.getIntent(this, link).apply {
            // Setting flags to 0 discards any flags that StartActivity.getIntent may have put on
            // the intent.
            flags = 0
        }
        startActivity(intent)
        finish()
    }
}
