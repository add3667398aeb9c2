/*
 * Sits between a presenter and the ProfileMainView screens: each view call made on it is stored as
 * a command and sent on to the attached views. A method builds its inner command from its
 * arguments, gives it to mViewCommands, then repeats the call on each view in mViews when at least
 * one is attached. What mViewCommands keeps is set by each command's strategy class:
 * AddToEndSingleStrategy commands stay queued for a view that attaches later, SkipStrategy
 * commands are not kept, and SingleStateStrategy first empties the queue. mViews and mViewCommands
 * come from MvpViewState and are the state every method shares.
 */
package ru.evnovel.guestapp.presentation.view.profile

import android.content.Intent

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.redmadrobot.plazius.model.app.PaymentCard
import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData
import com.redmadrobot.plazius.model.ui_data.profile.SupportListData

import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy

import ru.evnovel.guestapp.presentation.presenter.profile.SavedCampaignsAction
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
// The obfuscated strategies (i1.a_2, i1.d_2, i1.e_2, td.a_2) are taken as AddToEndSingle, OneExecutionState,
// SingleState and Skip, as their comments imply (most likely; not settled by use).

/**
 * Each ProfileMainView call is wrapped in a command holding its arguments. The command goes to
 * mViewCommands.beforeApply, then the call goes to every view in mViews, then the command goes to
 * mViewCommands.afterApply. Every method below follows the sequence spelled out in showContent.
 */
class `ProfileMainView$$State` : MvpViewState<ProfileMainView>(), ProfileMainView {
    /**
     * The first constructor argument is always the view method's name, and each command keeps that
     * match. The second is AddToEndSingleStrategy for display commands: showContent, applyConfig, the wallet
     * commands, updateCampaignsViews, showCurrentCity and showVersionName. Screen, dialog and
     * one-off commands use SkipStrategy. showStub alone uses SingleStateStrategy. Give a new command the class of its
     * group.
     */
    inner class ShowContentCommand(val userInfo: UserInfo, val card: PaymentCard?) : ViewCommand<ProfileMainView>("showContent", AddToEndSingleStrategy::class.java) {
        /**
         * apply is the path a stored command takes to a view when the queue is replayed, for
         * example to a view that attaches after the call. It repeats showContent with the stored
         * userInfo and card, and the !! throws NullPointerException if it is handed a null view.
         */
        override fun apply(view: ProfileMainView?) {
            view!!.showContent(userInfo, card)
        }
    }

    /**
     * Both flags live in one command, so a newer applyConfig replaces the older pair as a whole:
     * applyConfig(true, false) followed by applyConfig(false, false) leaves only (false, false)
     * queued for a view that attaches afterwards.
     */
    inner class ApplyConfigCommand(val shouldShowReservation: Boolean, val shouldShowCardView: Boolean) : ViewCommand<ProfileMainView>("applyConfig", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.applyConfig(shouldShowReservation, shouldShowCardView)
        }
    }

    /**
     * This is the only command built with SingleStateStrategy, so it differs from the AddToEndSingleStrategy display commands even
     * though it also changes what the screen shows.
     */
    inner class ShowStubCommand(val error: String) : ViewCommand<ProfileMainView>("showStub", SingleStateStrategy::class.java) {
        /**
         * Example: showContent(user, card), showWallets(items) and then showStub(error) leave only
         * the stub queued, since the strategy clears the queue before adding it. A showCurrentCity
         * call made after that is appended behind the stub.
         */
        override fun apply(view: ProfileMainView?) {
            view!!.showStub(error)
        }
    }

    /**
     * Commands built with SkipStrategy are not stored, so a screen-opening call made while no view
     * is attached is lost instead of being delivered on the next attach. Every screen, dialog and
     * open command below behaves the same way.
     */
    inner class ShowFeedbackScreenCommand : ViewCommand<ProfileMainView>("showFeedbackScreen", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.showFeedbackScreen()
        }
    }

    /**
     * supportListData is passed on as the same object the caller supplied; the command holds a
     * reference, not a copy.
     */
    inner class ShowSupportChooserScreenCommand(val supportListData: SupportListData) : ViewCommand<ProfileMainView>("showSupportChooserScreen", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.showSupportChooserScreen(supportListData)
        }
    }

    inner class ShowPaymentVariantsScreenCommand : ViewCommand<ProfileMainView>("showPaymentVariantsScreen", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.showPaymentVariantsScreen()
        }
    }

    inner class ShowHistoryScreenCommand : ViewCommand<ProfileMainView>("showHistoryScreen", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.showHistoryScreen()
        }
    }

    /**
     * Nothing here ties this command to the shouldShowReservation flag passed to applyConfig; both
     * reach the view independently.
     */
    inner class ShowReservationsScreenCommand : ViewCommand<ProfileMainView>("showReservationsScreen", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.showReservationsScreen()
        }
    }

    inner class ShowSelectCityScreenCommand : ViewCommand<ProfileMainView>("showSelectCityScreen", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.showSelectCityScreen()
        }
    }

    inner class ShowQuestionsScreenCommand : ViewCommand<ProfileMainView>("showQuestionsScreen", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.showQuestionsScreen()
        }
    }

    inner class ShowAboutScreenCommand : ViewCommand<ProfileMainView>("showAboutScreen", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.showAboutScreen()
        }
    }

    /**
     * As a SkipStrategy command the quit dialog is not in the queue, so when the view is detached
     * and attached again the dialog is not raised a second time by replay.
     */
    inner class ShowQuitAskDialogCommand : ViewCommand<ProfileMainView>("showQuitAskDialog", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.showQuitAskDialog()
        }
    }

    inner class ShowEditProfileScreenCommand : ViewCommand<ProfileMainView>("showEditProfileScreen", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.showEditProfileScreen()
        }
    }

    /**
     * The three wallet commands share AddToEndSingleStrategy and are separate from updateCampaignsViews, so each
     * can be issued on its own.
     */
    inner class ShowWalletsPagerZeroCommand : ViewCommand<ProfileMainView>("showWalletsPagerZero", AddToEndSingleStrategy::class.java) {
        /**
         * Replay order among the wallet commands follows each class's latest call:
         * showWalletsLoading() then showWallets(items) replays loading, then wallets. Another
         * showWalletsLoading() moves loading behind wallets, so a reattached view ends on the
         * loading state.
         */
        override fun apply(view: ProfileMainView?) {
            view!!.showWalletsPagerZero()
        }
    }

    inner class ShowWalletsLoadingCommand : ViewCommand<ProfileMainView>("showWalletsLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.showWalletsLoading()
        }
    }

    /**
     * The command keeps the items reference it was given and replays that same list object to
     * later views.
     */
    inner class ShowWalletsCommand(val items: List<DisplayableItem>) : ViewCommand<ProfileMainView>("showWallets", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.showWallets(items)
        }
    }

    /**
     * Only the newest SavedCampaignsAction survives for replay. A second updateCampaignsViews
     * removes the earlier UpdateCampaignsViewsCommand from the queue before appending itself, so
     * two different actions leave just the second queued.
     */
    inner class UpdateCampaignsViewsCommand(val action: SavedCampaignsAction) : ViewCommand<ProfileMainView>("updateCampaignsViews", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.updateCampaignsViews(action)
        }
    }

    /**
     * openWalletsScreen and showWallets differ in kind: this one navigates and is not kept, while
     * showWallets fills the list and stays queued.
     */
    inner class OpenWalletsScreenCommand : ViewCommand<ProfileMainView>("openWalletsScreen", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.openWalletsScreen()
        }
    }

    /**
     * guid is forwarded unchanged. With no view attached, the request to open that place is
     * dropped along with the command.
     */
    inner class OpenPlaceScreenCommand(val guid: String) : ViewCommand<ProfileMainView>("openPlaceScreen", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.openPlaceScreen(guid)
        }
    }

    inner class OpenPaymentMethodsScreenCommand(val paymentMethodsData: PaymentMethodsData) : ViewCommand<ProfileMainView>("openPaymentMethodsScreen", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.openPaymentMethodsScreen(paymentMethodsData)
        }
    }

    /**
     * The old and new PaymentTypeData travel in one command, so each view receives both in a
     * single call, in parameter order: old, then new.
     */
    inner class ShowChangeCardConfirmationDialogCommand(val oldPaymentTypeData: PaymentTypeData, val newPaymentTypeData: PaymentTypeData) : ViewCommand<ProfileMainView>("showChangeCardConfirmationDialog", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.showChangeCardConfirmationDialog(oldPaymentTypeData, newPaymentTypeData)
        }
    }

    inner class SwitchToBindCardScreenCommand : ViewCommand<ProfileMainView>("switchToBindCardScreen", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.switchToBindCardScreen()
        }
    }

    /**
     * Uses SkipStrategy like the screen commands, not SingleStateStrategy like showStub, so error messages and the stub
     * are handled as different kinds of command.
     */
    inner class ShowErrorCommand(val message: String) : ViewCommand<ProfileMainView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.showError(message)
        }
    }

    /**
     * Logout is a SkipStrategy command like navigation, not a display state.
     */
    inner class LogoutCommand : ViewCommand<ProfileMainView>("logout", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.logout()
        }
    }

    /**
     * No code is passed here; the command only asks each view to open the screen.
     */
    inner class OpenCheckInByCodeScreenCommand : ViewCommand<ProfileMainView>("openCheckInByCodeScreen", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.openCheckInByCodeScreen()
        }
    }

    /**
     * Repeated calls keep only the latest city: after showCurrentCity(a) and showCurrentCity(b), a
     * newly attached view receives b alone.
     */
    inner class ShowCurrentCityCommand(val cityName: String) : ViewCommand<ProfileMainView>("showCurrentCity", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.showCurrentCity(cityName)
        }
    }

    inner class ShowVersionNameCommand(val versionName: String) : ViewCommand<ProfileMainView>("showVersionName", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.showVersionName(versionName)
        }
    }

    /**
     * The Intent is stored as given and handed to each view without being changed here.
     */
    inner class OpenSupportChatCommand(val intent: Intent) : ViewCommand<ProfileMainView>("openSupportChat", SkipStrategy::class.java) {
        override fun apply(view: ProfileMainView?) {
            view!!.openSupportChat(intent)
        }
    }

    /**
     * A null card is kept in the command and passed to each view as null. The method returns
     * nothing, and its only effects are the queue update and the view calls.
     */
    override fun showContent(userInfo: UserInfo, card: PaymentCard?) {
        val command = ShowContentCommand(userInfo, card)

        // This happens before the view check, so mViewCommands.beforeApply gets every command even when no
        // view is attached.
        mViewCommands.beforeApply(command)

        // With no view attached, no view method runs and mViewCommands.afterApply is not called for this
        // command.
        if (hasNotView()) return

        // Views are called in the order mViews yields them. An exception from one view stops the
        // loop, and the later views and mViewCommands.afterApply are skipped.
        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showContent(userInfo, card)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Called while no view is attached, the flags are still queued, so the first view to attach
     * gets them in their place among the other queued commands.
     */
    override fun applyConfig(shouldShowReservation: Boolean, shouldShowCardView: Boolean) {
        val command = ApplyConfigCommand(shouldShowReservation, shouldShowCardView)

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.applyConfig(shouldShowReservation, shouldShowCardView)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * beforeApply runs ahead of the view check, so the queue is cleared even when no view is
     * attached, and the earlier display commands are not replayed on the next attach.
     */
    override fun showStub(error: String) {
        val command = ShowStubCommand(error)

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showStub(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The feedback screen is requested of every attached view in turn, so with two views attached
     * both open it.
     */
    override fun showFeedbackScreen() {
        val command = ShowFeedbackScreenCommand()

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showFeedbackScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun showSupportChooserScreen(supportListData: SupportListData) {
        val command = ShowSupportChooserScreenCommand(supportListData)

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showSupportChooserScreen(supportListData)
        }

        mViewCommands.afterApply(command)
    }

    override fun showPaymentVariantsScreen() {
        val command = ShowPaymentVariantsScreenCommand()

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showPaymentVariantsScreen()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * With no view attached this call does nothing: SkipStrategy does not queue the command, and
     * the return skips every view.
     */
    override fun showHistoryScreen() {
        val command = ShowHistoryScreenCommand()

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showHistoryScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun showReservationsScreen() {
        val command = ShowReservationsScreenCommand()

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showReservationsScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun showSelectCityScreen() {
        val command = ShowSelectCityScreenCommand()

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showSelectCityScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun showQuestionsScreen() {
        val command = ShowQuestionsScreenCommand()

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showQuestionsScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun showAboutScreen() {
        val command = ShowAboutScreenCommand()

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showAboutScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun showQuitAskDialog() {
        val command = ShowQuitAskDialogCommand()

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showQuitAskDialog()
        }

        mViewCommands.afterApply(command)
    }

    override fun showEditProfileScreen() {
        val command = ShowEditProfileScreenCommand()

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showEditProfileScreen()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The wallet commands and this one all use AddToEndSingleStrategy, unlike the navigation commands around them.
     */
    override fun showWalletsPagerZero() {
        val command = ShowWalletsPagerZeroCommand()

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showWalletsPagerZero()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * beforeApply drops any earlier ShowWalletsLoadingCommand before appending this one, so
     * repeated loading calls never stack up in the queue.
     */
    override fun showWalletsLoading() {
        val command = ShowWalletsLoadingCommand()

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showWalletsLoading()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * An empty items list still produces a ShowWalletsCommand that replaces any earlier list in
     * the queue, so a reattached view is given the empty list.
     */
    override fun showWallets(items: List<DisplayableItem>) {
        val command = ShowWalletsCommand(items)

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showWallets(items)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Called without a view attached, the action is queued and reaches the first view that
     * attaches, unless another updateCampaignsViews call replaces it first.
     */
    override fun updateCampaignsViews(action: SavedCampaignsAction) {
        val command = UpdateCampaignsViewsCommand(action)

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.updateCampaignsViews(action)
        }

        mViewCommands.afterApply(command)
    }

    override fun openWalletsScreen() {
        val command = OpenWalletsScreenCommand()

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.openWalletsScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun openPlaceScreen(guid: String) {
        val command = OpenPlaceScreenCommand(guid)

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.openPlaceScreen(guid)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * paymentMethodsData reaches each attached view as the same object. The screen is not reopened
     * by replay because the command is not stored.
     */
    override fun openPaymentMethodsScreen(paymentMethodsData: PaymentMethodsData) {
        val command = OpenPaymentMethodsScreenCommand(paymentMethodsData)

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.openPaymentMethodsScreen(paymentMethodsData)
        }

        mViewCommands.afterApply(command)
    }

    override fun showChangeCardConfirmationDialog(oldPaymentTypeData: PaymentTypeData, newPaymentTypeData: PaymentTypeData) {
        val command = ShowChangeCardConfirmationDialogCommand(oldPaymentTypeData, newPaymentTypeData)

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showChangeCardConfirmationDialog(oldPaymentTypeData, newPaymentTypeData)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * switchToBindCardScreen carries no data. Like the other SkipStrategy commands, it reaches
     * only the views attached at the moment of the call.
     */
    override fun switchToBindCardScreen() {
        val command = SwitchToBindCardScreenCommand()

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.switchToBindCardScreen()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * An error reported while no view is attached is never shown, since its command is not kept.
     * Among the error paths, only showStub leaves something for a later view.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showError(message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The queued display commands stay in mViewCommands after logout, since SkipStrategy does not
     * touch the queue; a view attached afterwards still receives them.
     */
    override fun logout() {
        val command = LogoutCommand()

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.logout()
        }

        mViewCommands.afterApply(command)
    }

    override fun openCheckInByCodeScreen() {
        val command = OpenCheckInByCodeScreenCommand()

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.openCheckInByCodeScreen()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * cityName goes to every attached view and also stays in the queue until the next
     * showCurrentCity call.
     */
    override fun showCurrentCity(cityName: String) {
        val command = ShowCurrentCityCommand(cityName)

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showCurrentCity(cityName)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Works like showCurrentCity: each call replaces the previously queued version name, so only
     * the last value is replayed.
     */
    override fun showVersionName(versionName: String) {
        val command = ShowVersionNameCommand(versionName)

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.showVersionName(versionName)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Not replayed after a reattach, so the support chat opens once per call and only in views
     * attached at that moment.
     */
    override fun openSupportChat(intent: Intent) {
        val command = OpenSupportChatCommand(intent)

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        val viewIterator = mViews.iterator()

        while (viewIterator.hasNext()) {
            val view = viewIterator.next()

            view.openSupportChat(intent)
        }

        mViewCommands.afterApply(command)
    }
}
