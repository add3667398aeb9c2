/*
 * Queues and dispatches AppDeprecatedView's single openUrl call: each call becomes an
 * OpenUrlCommand handed to the command queue, then goes straight to every attached view.
 */
package ru.evnovel.guestapp.presentation.view.start

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand

// Stores view commands and forwards them to every attached view.
class `AppDeprecatedView$$State` : MvpViewState<AppDeprecatedView>(), AppDeprecatedView {

    override fun openUrl(uri: Uri) {
        val command = OpenUrlCommand(uri)
        mViewCommands.beforeApply(command)
        // beforeApply runs first, so with no view attached the command is already queued and only
        // afterApply is skipped.
        if (hasNotView()) return

        for (view in mViews) view.openUrl(uri)

        mViewCommands.afterApply(command)
    }

    inner class OpenUrlCommand(val uri: Uri) : ViewCommand<AppDeprecatedView>("openUrl", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AppDeprecatedView) { view.openUrl(uri) }
    }
}
