/*
 * Moxy view contract for the profile screen. Content, config, wallets, campaigns, city and version
 * are state commands; navigation, dialogs, errors, logout and the support chat are one-shot.
 * AddToEndSingleStrategy keeps only the latest call of each method, and the queue replays those
 * calls on reattach in the order they were made. SkipStrategy commands are dropped when no view is
 * attached and never replayed, so recreating the view does not reopen a screen or a dialog.
 */
package ru.evnovel.guestapp.presentation.view.profile

import android.content.Intent
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.plazius.model.app.PaymentCard
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData
import com.redmadrobot.plazius.model.ui_data.profile.SupportListData
import ru.evnovel.guestapp.presentation.presenter.profile.SavedCampaignsAction

/**
 * Moxy view interface whose commands `ProfileMainView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface ProfileMainView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent(userInfo: UserInfo, card: PaymentCard?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun applyConfig(shouldShowReservation: Boolean, shouldShowCardView: Boolean)

    /**
     * SingleStateStrategy clears the whole queue first, so after a reattach only the stub is
     * restored until new state commands arrive.
     */
    @StateStrategyType(SingleStateStrategy::class)
    fun showStub(error: String)

    @StateStrategyType(SkipStrategy::class)
    fun showFeedbackScreen()

    @StateStrategyType(SkipStrategy::class)
    fun showSupportChooserScreen(supportListData: SupportListData)

    @StateStrategyType(SkipStrategy::class)
    fun showPaymentVariantsScreen()

    @StateStrategyType(SkipStrategy::class)
    fun showHistoryScreen()

    @StateStrategyType(SkipStrategy::class)
    fun showReservationsScreen()

    @StateStrategyType(SkipStrategy::class)
    fun showSelectCityScreen()

    @StateStrategyType(SkipStrategy::class)
    fun showQuestionsScreen()

    @StateStrategyType(SkipStrategy::class)
    fun showAboutScreen()

    @StateStrategyType(SkipStrategy::class)
    fun showQuitAskDialog()

    @StateStrategyType(SkipStrategy::class)
    fun showEditProfileScreen()

    /**
     * The three wallet commands each keep their own latest call, and replay runs them in the order
     * of those calls, so whichever was called last is applied last.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showWalletsPagerZero()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showWalletsLoading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showWallets(items: List<DisplayableItem>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateCampaignsViews(action: SavedCampaignsAction)

    @StateStrategyType(SkipStrategy::class)
    fun openWalletsScreen()

    @StateStrategyType(SkipStrategy::class)
    fun openPlaceScreen(guid: String)

    @StateStrategyType(SkipStrategy::class)
    fun openPaymentMethodsScreen(paymentMethodsData: PaymentMethodsData)

    /**
     * The dialog gets both the old and the new payment type; as a skipped command it is lost if no
     * view is attached.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showChangeCardConfirmationDialog(oldPaymentTypeData: PaymentTypeData, newPaymentTypeData: PaymentTypeData)

    @StateStrategyType(SkipStrategy::class)
    fun switchToBindCardScreen()

    /**
     * Errors are skipped rather than stored, so they do not show again after recreation.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showError(message: String)

    @StateStrategyType(SkipStrategy::class)
    fun logout()

    @StateStrategyType(SkipStrategy::class)
    fun openCheckInByCodeScreen()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCurrentCity(cityName: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showVersionName(versionName: String)

    /**
     * The caller supplies the ready intent; like the other skipped commands, it is dropped when no
     * view is attached.
     */
    @StateStrategyType(SkipStrategy::class)
    fun openSupportChat(intent: Intent)
}
