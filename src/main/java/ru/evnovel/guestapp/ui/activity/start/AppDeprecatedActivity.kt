/*
 * Shows a fixed layout and turns a tap on a view whose tag is a String into a presenter call with
 * that tag. The presenter comes from providePresenter and answers through openUrl, which hands the
 * address to ActivityNavigator with a fallback that shows an error.
 */
package ru.evnovel.guestapp.ui.activity.start

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.rx.ActivityNavigator
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.presenter.start.AppDeprecatedPresenter
import ru.evnovel.guestapp.presentation.view.start.AppDeprecatedView

class AppDeprecatedActivity : BaseActivity(), AppDeprecatedView {
    @InjectPresenter
    internal lateinit var presenter: AppDeprecatedPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_deprecated)
    }

    /**
     * Click handler for link views: a view whose tag is null or not a String is ignored, so each
     * link view must carry its target in its tag.
     */
    fun onLinkClicked(view: View) {
        val tag: Any? = view.tag
        if (tag is String) {
            presenter.onLinkClicked(tag)
        }
    }

    override fun openUrl(uri: Uri) {
        // The trailing lambda is what ActivityNavigator runs as its fallback, showing the
        // cannot-open-website string.
        ActivityNavigator.openUri(this, uri) {
            showError(
                this,
                R.string.error_cannot_open_website,
            )
        }
    }

    @Suppress("unused")
    @ProvidePresenter
    fun providePresenter(): AppDeprecatedPresenter {
        return AppDeprecatedPresenter()
    }

    companion object {
        @Suppress("unused")
        fun getIntent(context: Context): Intent {
            // The intent carries no extras.
            return Intent(context, AppDeprecatedActivity::class.java)
        }
    }
}
