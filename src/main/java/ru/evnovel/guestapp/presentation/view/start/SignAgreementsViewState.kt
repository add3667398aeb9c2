/*
 * Wraps every SignAgreementsView call in a ViewCommand so that calls made while no view is
 * attached are not lost. Each override builds its command, hands it to mViewCommands.beforeApply,
 * and returns early if no view is attached. Otherwise it calls every view in mViews directly and
 * then calls afterApply. A command's apply method repeats the same call, and that is how the
 * command is replayed to a view later. All five commands here use OneExecutionStateStrategy, with
 * a tag equal to the method name.
 */
package ru.evnovel.guestapp.presentation.view.start

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import app.information.InformationLink

// Stores view commands and forwards them to every attached view.
class `SignAgreementsView$$State` : MvpViewState<SignAgreementsView>(), SignAgreementsView {

    override fun showRulesPicker(informationUrlTypes: List<InformationLink>) {
        val command = ShowRulesPickerCommand(informationUrlTypes)
        mViewCommands.beforeApply(command)
        // Returning here skips afterApply, so the command stays in the queue as beforeApply left
        // it until a view attaches.
        if (hasNotView()) return

        // Views get the call directly, not through command.apply; apply is kept for replaying the
        // queued command.
        for (view in mViews) view.showRulesPicker(informationUrlTypes)

        mViewCommands.afterApply(command)
    }
    /**
     * Every command here uses OneExecutionStateStrategy; that strategy class, not this code, decides whether
     * the command stays queued for replay.
     */
    inner class ShowRulesPickerCommand(val informationUrlTypes: List<InformationLink>) : ViewCommand<SignAgreementsView>("showRulesPicker", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SignAgreementsView) { view.showRulesPicker(informationUrlTypes) }
    }

    /**
     * uri may be null and is passed on unchanged together with the Int errorMessage; nothing here
     * checks or converts either.
     */
    override fun openPdfUriViewActivity(uri: Uri?, errorMessage: Int) {
        val command = OpenPdfUriViewActivityCommand(uri, errorMessage)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.openPdfUriViewActivity(uri, errorMessage)

        mViewCommands.afterApply(command)
    }
    inner class OpenPdfUriViewActivityCommand(val uri: Uri?, val errorMessage: Int) : ViewCommand<SignAgreementsView>("openPdfUriViewActivity", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SignAgreementsView) { view.openPdfUriViewActivity(uri, errorMessage) }
    }

    /**
     * The LinkType key is passed through as given; which screen it selects is decided by the view.
     */
    override fun showRuleInformationScreen(informationUrlTypeKey: InformationLink.LinkType) {
        val command = ShowRuleInformationScreenCommand(informationUrlTypeKey)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.showRuleInformationScreen(informationUrlTypeKey)

        mViewCommands.afterApply(command)
    }
    inner class ShowRuleInformationScreenCommand(val informationUrlTypeKey: InformationLink.LinkType) : ViewCommand<SignAgreementsView>("showRuleInformationScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SignAgreementsView) { view.showRuleInformationScreen(informationUrlTypeKey) }
    }

    override fun showAgreementsError(errorMessage: String) {
        val command = ShowAgreementsErrorCommand(errorMessage)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.showAgreementsError(errorMessage)

        mViewCommands.afterApply(command)
    }
    inner class ShowAgreementsErrorCommand(val errorMessage: String) : ViewCommand<SignAgreementsView>("showAgreementsError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SignAgreementsView) { view.showAgreementsError(errorMessage) }
    }

    /**
     * Even an argument-free call is queued as its own command, so a view attached later still
     * receives showLoading.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.showLoading()

        mViewCommands.afterApply(command)
    }
    inner class ShowLoadingCommand : ViewCommand<SignAgreementsView>("showLoading", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SignAgreementsView) { view.showLoading() }
    }
}
