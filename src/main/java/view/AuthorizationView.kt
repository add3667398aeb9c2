package view

import android.net.Uri
import androidx.annotation.StringRes
import app.information.InformationLink
import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.CountryCode

/**
 * Contract of the phone sign-in screen: the phone form with its country code, the submit button
 * and warning, the rules the guest agrees to, and the move on to the SMS code screen.
 */
interface AuthorizationView : MvpView {

    fun showLoading()

    fun showContent()

    fun showError(errorText: String)

    /**
     * Shows the error once the screen is ready, e.g. a message the app signed the guest out with.
     */
    fun showErrorDelayed(errorText: String)

    fun showCountryCode(country: CountryCode)

    fun showSelectCountryCodeScreen()

    fun applyAuthButtonState(isActive: Boolean)

    /**
     * Null hides the warning.
     */
    fun applyAuthWarningState(warning: String?)

    fun showCheckSmsScreen()

    fun showRulesPicker(informationUrlTypes: List<InformationLink>)

    fun showRuleInformationScreen(informationUrlTypeKey: InformationLink.LinkType)

    /**
     * Opens a PDF in a viewer app; [errorMessage] is shown when no app can open it.
     */
    fun openPdfUriViewActivity(uri: Uri, @StringRes errorMessage: Int)

    fun toggleEvnovelAdsAgreementCheckboxState(visible: Boolean)
}
