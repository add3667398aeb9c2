package contract

import app.validation.CheckParams
import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeData
import retry.RetryParams
import splitorder.SplitOrderParams

/**
 * Contract of the screen where the guest checks in by the code printed on the cheque.
 */
interface CheckInChequeCodeView : MvpView {

    fun initViews(data: CheckInChequeCodeData)

    fun showLoading()

    fun hideLoading()

    /**
     * An error shown at the code field.
     */
    fun showError(message: String)

    /**
     * An error the guest has to acknowledge in a dialog.
     */
    fun showErrorDialog(message: String)

    /**
     * A network failure, offered with a retry of the same activation.
     */
    fun showTimeoutErrorWithRetry(message: String, params: RetryParams)

    /**
     * The code opened an order: its bill is shown.
     */
    fun switchToCheckScreen(checkParams: CheckParams)

    /**
     * The code opened a split order: the split screen is shown.
     */
    fun switchToSplitOrderScreen(params: SplitOrderParams)

    fun close()
}
