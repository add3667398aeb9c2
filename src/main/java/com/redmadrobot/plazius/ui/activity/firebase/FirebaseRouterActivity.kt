/*
 * Works out which link the app was opened with and starts StartActivity with it. When getDeepLink
 * is called, it starts an asynchronous Firebase Dynamic Links lookup on the activity's intent.
 * When that lookup completes, resolveDeepLink converts either the dynamic link or the raw intent
 * URI into a DeepLink and passes it to the callback. openDeepLink then launches StartActivity with
 * flags cleared and finishes this router.
 */
package com.redmadrobot.plazius.ui.activity.firebase

import bb.FirebaseRouterPresenter
import com.redmadrobot.plazius.model.app.DeepLink
import com.redmadrobot.plazius.model.converter.PlaziusDeepLinkConverter
import com.redmadrobot.plazius.ui.activity.BaseActivity
import lc.FirebaseRouterView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.android.gms.tasks.Task
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.features.start.StartActivity

class FirebaseRouterActivity : BaseActivity(), FirebaseRouterView {

    @InjectPresenter lateinit var presenter: FirebaseRouterPresenter

    @ProvidePresenter
    fun createPresenter() = FirebaseRouterPresenter()

    override fun openDeepLink(link: DeepLink?) {
        val intent = StartActivity.getIntent(this, link).apply {
            flags = 0
        }
        startActivity(intent)
        finish()
    }

    override fun getDeepLink(callback: (DeepLink?) -> Unit) {
        // The listener runs only after the lookup task completes, so the callback fires
        // asynchronously after getDeepLink has already returned.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .addOnCompleteListener {
                resolveDeepLink(this, callback, it)
            }
    }

    // Falls back to the activity's own intent data when no dynamic link could be resolved.
    private fun resolveDeepLink(activity: FirebaseRouterActivity,
        callback: (DeepLink?) -> Unit,
        it: Task<PendingDynamicLinkData>) {
        val scheme = activity.getString(R.string.app_scheme)
        // The fallback to the intent URI also happens when a dynamic link exists but fromUri
        // returns null for it. The callback can still receive null if converting the intent data
        // gives null as well.
        val link = (if (it.isSuccessful) it.result else null)?.link?.let { uri -> PlaziusDeepLinkConverter.fromUri(uri, scheme) }
            ?: PlaziusDeepLinkConverter.fromUri(activity.intent.data, scheme)
        callback(link)
    }
}
