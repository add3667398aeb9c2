/*
 * Records every AuthorizationView call as a ViewCommand and forwards it to the attached views, so
 * a presenter can call the view before any view is attached or while one is being recreated. Every
 * method takes the same three steps: beforeApply puts the command into the queue as its strategy
 * dictates, the early return leaves it there when no view is attached, and otherwise each view in
 * mViews gets the call before afterApply lets the strategy drop what was delivered once. Each
 * inner command class holds the arguments and replays the call on a view attached later; its name
 * string is the tag the strategy matches on.
 */
package view

import android.net.Uri
import app.information.InformationLink
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.redmadrobot.plazius.model.app.CountryCode

/**
 * Moxy view state of [AuthorizationView]: each call is kept as a command by the strategy the view names for
 * it and given to the views attached now and later.
 */
class AuthorizationViewState : MvpViewState<AuthorizationView>(), AuthorizationView {

    /**
     * Example: showContent and then showLoading with no view attached leaves one command of each
     * in the queue, and a later attach replays content and then loading.
     */
    override fun showContent() {
        val command = ShowContentCommand()
        // This must run before the hasNotView check, because it is what keeps the call for a view
        // that attaches later.
        mViewCommands.beforeApply(command)
        // With no view, the command stays queued and is not applied here; afterApply is skipped,
        // so a one-shot command is not lost before a view can see it.
        if (hasNotView()) return

        for (view in mViews) view.showContent()

        // AddToEndSingleStrategy keeps the command after delivery, so views attached later still
        // get showContent.
        mViewCommands.afterApply(command)
    }

    /**
     * The tag has to match the method, so that AddToEndSingleStrategy removes an earlier
     * showContent command before queueing this one; two calls leave one command.
     */
    inner class ShowContentCommand() : ViewCommand<AuthorizationView>("showContent", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showContent()
        }
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.showLoading()

        mViewCommands.afterApply(command)
    }

    inner class ShowLoadingCommand() : ViewCommand<AuthorizationView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showLoading()
        }
    }

    /**
     * This is one-shot: with no view attached, the error waits in the queue and is shown once, by
     * the first view that attaches.
     */
    override fun showError(errorText: String) {
        val command = ShowErrorCommand(errorText)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.showError(errorText)

        // OneExecutionStateStrategy drops the command here, so a view attached after delivery does
        // not show the error again.
        mViewCommands.afterApply(command)
    }

    /**
     * errorText is captured so the call can be replayed unchanged on a view that attaches later.
     */
    inner class ShowErrorCommand(val errorText: String) : ViewCommand<AuthorizationView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showError(errorText)
        }
    }

    override fun showErrorDelayed(errorText: String) {
        val command = ShowErrorDelayedCommand(errorText)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.showErrorDelayed(errorText)

        mViewCommands.afterApply(command)
    }

    inner class ShowErrorDelayedCommand(val errorText: String) : ViewCommand<AuthorizationView>("showErrorDelayed", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showErrorDelayed(errorText)
        }
    }

    override fun showCheckSmsScreen() {
        val command = ShowCheckSmsScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.showCheckSmsScreen()

        mViewCommands.afterApply(command)
    }

    inner class ShowCheckSmsScreenCommand() : ViewCommand<AuthorizationView>("showCheckSmsScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showCheckSmsScreen()
        }
    }

    override fun showSelectCountryCodeScreen() {
        val command = ShowSelectCountryCodeScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.showSelectCountryCodeScreen()

        mViewCommands.afterApply(command)
    }

    inner class ShowSelectCountryCodeScreenCommand() : ViewCommand<AuthorizationView>("showSelectCountryCodeScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showSelectCountryCodeScreen()
        }
    }

    /**
     * Each new country replaces the queued one: after two codes are chosen in turn, a reattached
     * view sees only the second.
     */
    override fun showCountryCode(country: CountryCode) {
        val command = ShowCountryCodeCommand(country)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.showCountryCode(country)

        mViewCommands.afterApply(command)
    }

    inner class ShowCountryCodeCommand(val country: CountryCode) : ViewCommand<AuthorizationView>("showCountryCode", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showCountryCode(country)
        }
    }

    /**
     * The button state is replayed on reattach, so a view recreated in between shows the last
     * enabled or disabled value the presenter set.
     */
    override fun applyAuthButtonState(isActive: Boolean) {
        val command = ApplyAuthButtonStateCommand(isActive)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.applyAuthButtonState(isActive)

        mViewCommands.afterApply(command)
    }

    inner class ApplyAuthButtonStateCommand(val isActive: Boolean) : ViewCommand<AuthorizationView>("applyAuthButtonState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.applyAuthButtonState(isActive)
        }
    }

    /**
     * A null warning is stored and replayed like any other value; the latest call, null or not, is
     * the one kept.
     */
    override fun applyAuthWarningState(warning: String?) {
        val command = ApplyAuthWarningStateCommand(warning)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.applyAuthWarningState(warning)

        mViewCommands.afterApply(command)
    }

    inner class ApplyAuthWarningStateCommand(val warning: String?) : ViewCommand<AuthorizationView>("applyAuthWarningState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.applyAuthWarningState(warning)
        }
    }

    /**
     * The same pattern applies here: a reattached view gets the latest visibility.
     */
    override fun toggleEvnovelAdsAgreementCheckboxState(visible: Boolean) {
        val command = ToggleEvnovelAdsAgreementCheckboxStateCommand(visible)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.toggleEvnovelAdsAgreementCheckboxState(visible)

        mViewCommands.afterApply(command)
    }

    inner class ToggleEvnovelAdsAgreementCheckboxStateCommand(val visible: Boolean) : ViewCommand<AuthorizationView>("toggleEvnovelAdsAgreementCheckboxState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.toggleEvnovelAdsAgreementCheckboxState(visible)
        }
    }

    override fun showRulesPicker(informationUrlTypes: List<InformationLink>) {
        val command = ShowRulesPickerCommand(informationUrlTypes)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.showRulesPicker(informationUrlTypes)

        mViewCommands.afterApply(command)
    }

    inner class ShowRulesPickerCommand(val informationUrlTypes: List<InformationLink>) : ViewCommand<AuthorizationView>("showRulesPicker", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showRulesPicker(informationUrlTypes)
        }
    }

    override fun showRuleInformationScreen(informationUrlTypeKey: InformationLink.LinkType) {
        val command = ShowRuleInformationScreenCommand(informationUrlTypeKey)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.showRuleInformationScreen(informationUrlTypeKey)

        mViewCommands.afterApply(command)
    }

    inner class ShowRuleInformationScreenCommand(val informationUrlTypeKey: InformationLink.LinkType) : ViewCommand<AuthorizationView>("showRuleInformationScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showRuleInformationScreen(informationUrlTypeKey)
        }
    }

    /**
     * Both arguments travel in one command, so the view always gets the file and its error message
     * id in the same call.
     */
    override fun openPdfUriViewActivity(fileUri: Uri, errorMessageId: Int) {
        val command = OpenPdfUriViewActivityCommand(fileUri, errorMessageId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) view.openPdfUriViewActivity(fileUri, errorMessageId)

        mViewCommands.afterApply(command)
    }

    inner class OpenPdfUriViewActivityCommand(val fileUri: Uri, val errorMessageId: Int) : ViewCommand<AuthorizationView>("openPdfUriViewActivity", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.openPdfUriViewActivity(fileUri, errorMessageId)
        }
    }
}

