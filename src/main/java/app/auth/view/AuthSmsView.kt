package app.auth.view

import androidx.annotation.StringRes
import com.arellomobile.mvp.MvpView

/**
 * Contract of the SMS code screen: the code check, the resend countdown and the errors.
 */
interface AuthSmsView : MvpView {

    fun showLoading()

    fun showContent()

    fun showMessage(@StringRes textId: Int)

    fun showError(errorText: String)

    /**
     * An error about the entered code itself (e.g. a wrong code), shown at the code field.
     */
    fun showErrorSms(error: String)

    /**
     * Clears the entered code and its error.
     */
    fun clearState()

    /**
     * Shows the time left until the code may be sent again, as "mm:ss".
     */
    fun updateDelayTime(timeString: String)

    fun onDelayTimeExpired()

    /**
     * Closes the screen and hands [errorText] back to the phone screen.
     */
    fun returnErrorToAuthActivity(errorText: String)

    fun hideKeyboard()
}
