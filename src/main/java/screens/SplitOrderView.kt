package screens

import app.split.SplitOrderUiData
import app.validation.CheckParams
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import com.redmadrobot.plazius.model.app.ShareLink
import com.redmadrobot.plazius.model.app.split_order.SplitOrderProcessDialogType
import splitparams.SubOrderParams

/**
 * The split-order screen: the order's items and participants, the guest's chosen part in the
 * bottom panel, the invite link to share, and the ways on (the guest's sub-order, the order's
 * updating screen, the check).
 */
interface SplitOrderView : MvpView {

    /** True while a request of the guest runs: navigation is hidden and the panel is locked. */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setLoading(isFinishing: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderSplitData(splitData: SplitOrderUiData)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showStub()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(errorMessage: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSnack(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorDialog(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProcessDialog(type: SplitOrderProcessDialogType)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmailDialog(orderId: String, orgId: String, orgName: String)

    /** Opens the system chooser to share the split's invite link. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToSharing(shareLink: ShareLink)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openSubOrderWaiting(params: SubOrderParams)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openOrderUpdating(params: OrderUpdatingParams)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToPaymentScreen(params: CheckParams)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openSplitOrderInfo()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}
