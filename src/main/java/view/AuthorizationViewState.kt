package view

import android.net.Uri
import app.information.InformationLink
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.redmadrobot.plazius.model.app.CountryCode

/**
 * The view state of [AuthorizationView]: each call becomes a command that is kept (add-to-end)
 * and passed on to every attached view, so a view that attaches later gets the calls it missed.
 */
class AuthorizationViewState : MvpViewState<AuthorizationView>(), AuthorizationView {

    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showLoading()
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowLoadingCommand() :
        ViewCommand<AuthorizationView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showLoading()
        }
    }

    override fun showContent() {
        val command = ShowContentCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showContent()
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowContentCommand() :
        ViewCommand<AuthorizationView>("showContent", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showContent()
        }
    }

    override fun showError(errorText: String) {
        val command = ShowErrorCommand(errorText)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showError(errorText)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val errorText: String) :
        ViewCommand<AuthorizationView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showError(errorText)
        }
    }

    override fun showErrorDelayed(errorText: String) {
        val command = ShowErrorDelayedCommand(errorText)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showErrorDelayed(errorText)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowErrorDelayedCommand(val errorText: String) :
        ViewCommand<AuthorizationView>("showErrorDelayed", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showErrorDelayed(errorText)
        }
    }

    override fun showCountryCode(country: CountryCode) {
        val command = ShowCountryCodeCommand(country)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showCountryCode(country)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowCountryCodeCommand(val country: CountryCode) :
        ViewCommand<AuthorizationView>("showCountryCode", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showCountryCode(country)
        }
    }

    override fun showSelectCountryCodeScreen() {
        val command = ShowSelectCountryCodeScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showSelectCountryCodeScreen()
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowSelectCountryCodeScreenCommand() :
        ViewCommand<AuthorizationView>("showSelectCountryCodeScreen", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showSelectCountryCodeScreen()
        }
    }

    override fun applyAuthButtonState(isActive: Boolean) {
        val command = ApplyAuthButtonStateCommand(isActive)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.applyAuthButtonState(isActive)
        }
        mViewCommands.afterApply(command)
    }

    inner class ApplyAuthButtonStateCommand(val isActive: Boolean) :
        ViewCommand<AuthorizationView>("applyAuthButtonState", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.applyAuthButtonState(isActive)
        }
    }

    override fun applyAuthWarningState(warning: String?) {
        val command = ApplyAuthWarningStateCommand(warning)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.applyAuthWarningState(warning)
        }
        mViewCommands.afterApply(command)
    }

    inner class ApplyAuthWarningStateCommand(val warning: String?) :
        ViewCommand<AuthorizationView>("applyAuthWarningState", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.applyAuthWarningState(warning)
        }
    }

    override fun showCheckSmsScreen() {
        val command = ShowCheckSmsScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showCheckSmsScreen()
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowCheckSmsScreenCommand() :
        ViewCommand<AuthorizationView>("showCheckSmsScreen", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showCheckSmsScreen()
        }
    }

    override fun showRulesPicker(informationUrlTypes: List<InformationLink>) {
        val command = ShowRulesPickerCommand(informationUrlTypes)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showRulesPicker(informationUrlTypes)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowRulesPickerCommand(val informationUrlTypes: List<InformationLink>) :
        ViewCommand<AuthorizationView>("showRulesPicker", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showRulesPicker(informationUrlTypes)
        }
    }

    override fun showRuleInformationScreen(informationUrlTypeKey: InformationLink.LinkType) {
        val command = ShowRuleInformationScreenCommand(informationUrlTypeKey)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showRuleInformationScreen(informationUrlTypeKey)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowRuleInformationScreenCommand(val informationUrlTypeKey: InformationLink.LinkType) :
        ViewCommand<AuthorizationView>("showRuleInformationScreen", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showRuleInformationScreen(informationUrlTypeKey)
        }
    }

    override fun openPdfUriViewActivity(uri: Uri, errorMessage: Int) {
        val command = OpenPdfUriViewActivityCommand(uri, errorMessage)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.openPdfUriViewActivity(uri, errorMessage)
        }
        mViewCommands.afterApply(command)
    }

    inner class OpenPdfUriViewActivityCommand(val uri: Uri, val errorMessage: Int) :
        ViewCommand<AuthorizationView>("openPdfUriViewActivity", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.openPdfUriViewActivity(uri, errorMessage)
        }
    }

    override fun toggleEvnovelAdsAgreementCheckboxState(visible: Boolean) {
        val command = ToggleEvnovelAdsAgreementCheckboxStateCommand(visible)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.toggleEvnovelAdsAgreementCheckboxState(visible)
        }
        mViewCommands.afterApply(command)
    }

    inner class ToggleEvnovelAdsAgreementCheckboxStateCommand(val visible: Boolean) :
        ViewCommand<AuthorizationView>("toggleEvnovelAdsAgreementCheckboxState", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.toggleEvnovelAdsAgreementCheckboxState(visible)
        }
    }
}
