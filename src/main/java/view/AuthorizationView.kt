/*
 * Declares the commands a presenter sends to the phone sign-in screen, each tagged with a Moxy
 * strategy that decides what a view attached later gets. Lasting screen state (content or loading,
 * the chosen country code, the button and warning state, the checkbox visibility) uses
 * AddToEndSingleStrategy, so only the latest call of each method is kept and replayed. One-off
 * events such as errors, moving to other screens, pickers and opening a file use
 * OneExecutionStateStrategy and run once.
 */
package view

import android.net.Uri
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.app.CountryCode
import app.information.InformationLink

/**
 * The phone sign-in screen (new and old): phone entry with its country code, the agreements
 * links and the button that asks for the SMS code.
 */
interface AuthorizationView : MvpView {

    /**
     * showContent and showLoading are separate commands, so a reattached view may get both
     * replayed in the order they were last called and must let the later one win.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(errorText: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorDelayed(errorText: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCheckSmsScreen()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSelectCountryCodeScreen()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCountryCode(country: CountryCode)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun applyAuthButtonState(isActive: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun applyAuthWarningState(warning: String?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun toggleEvnovelAdsAgreementCheckboxState(visible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRulesPicker(informationUrlTypes: List<InformationLink>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRuleInformationScreen(informationUrlTypeKey: InformationLink.LinkType)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openPdfUriViewActivity(fileUri: Uri, errorMessageId: Int)
}
