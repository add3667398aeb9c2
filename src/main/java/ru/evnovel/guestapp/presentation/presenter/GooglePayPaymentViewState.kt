/*
 * Implements the Google Pay payment view as a relay between a presenter and the screens attached
 * to it. Each of the six methods wraps its arguments in a matching command object, registers it
 * with the command queue, forwards the call to every attached view, and then reports it as
 * applied. Every command uses OneExecutionStateStrategy, so a call made while no view is attached
 * is kept and delivered once a view attaches, instead of being lost.
 */
package ru.evnovel.guestapp.presentation.presenter

import app.checkout.PaymentResultData
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.google.android.gms.wallet.PaymentData
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.google.android.gms.tasks.Task

class `GooglePayPaymentView$$State` : MvpViewState<GooglePayPaymentView>(), GooglePayPaymentView {
    /**
     * Implementation of [GooglePayPaymentView.requestTokenForOrderPayment]
     */
    override fun requestTokenForOrderPayment(task: Task<PaymentData>) {
        val requestTokenForOrderPaymentCommand = RequestTokenForOrderPaymentCommand(task)
        // beforeApply lets the strategy record the command first, so it stays in the queue even if
        // the early return below fires.
        mViewCommands.beforeApply(requestTokenForOrderPaymentCommand)
        // With no attached view the method stops here; the queued command is later run through
        // apply() when a view attaches.
        if (hasNotView()) return

        for (view in mViews) {
            // The Task goes to each attached view; with two views attached, both receive the same
            // Task.
            view.requestTokenForOrderPayment(task)
        }

        // afterApply lets the one-execution strategy drop the command once the views have run it,
        // so a later reattach does not start the token request again.
        mViewCommands.afterApply(requestTokenForOrderPaymentCommand)
    }

    /**
     * Holds the Task so that a queued token request can be replayed; the string name identifies
     * the command to the strategy.
     */
    inner class RequestTokenForOrderPaymentCommand(val task: Task<PaymentData>) :
        ViewCommand<GooglePayPaymentView>("requestTokenForOrderPayment", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GooglePayPaymentView) {
            view.requestTokenForOrderPayment(task)
        }
    }

    /**
     * Implementation of [GooglePayPaymentView.requestTokenForTipsPayment]
     */
    override fun requestTokenForTipsPayment(task: Task<PaymentData>) {
        val requestTokenForTipsPaymentCommand = RequestTokenForTipsPaymentCommand(task)
        mViewCommands.beforeApply(requestTokenForTipsPaymentCommand)
        // As for the order payment, the command is already queued when this returns, so a tips
        // token request made before attachment is not lost.
        if (hasNotView()) return

        for (view in mViews) {
            view.requestTokenForTipsPayment(task)
        }

        mViewCommands.afterApply(requestTokenForTipsPaymentCommand)
    }

    inner class RequestTokenForTipsPaymentCommand(val task: Task<PaymentData>) :
        ViewCommand<GooglePayPaymentView>("requestTokenForTipsPayment", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GooglePayPaymentView) {
            view.requestTokenForTipsPayment(task)
        }
    }

    /**
     * Implementation of [GooglePayPaymentView.showTipsConfirmationDialog]
     */
    override fun showTipsConfirmationDialog(sumToPay: String) {
        val showTipsConfirmationDialogCommand = ShowTipsConfirmationDialogCommand(sumToPay)
        mViewCommands.beforeApply(showTipsConfirmationDialogCommand)
        if (hasNotView()) return

        for (view in mViews) {
            view.showTipsConfirmationDialog(sumToPay)
        }

        mViewCommands.afterApply(showTipsConfirmationDialogCommand)
    }

    /**
     * The tip sum travels as a String and reaches the view unchanged; nothing here parses or
     * checks it.
     */
    inner class ShowTipsConfirmationDialogCommand(val sumToPay: String) :
        ViewCommand<GooglePayPaymentView>("showTipsConfirmationDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GooglePayPaymentView) {
            view.showTipsConfirmationDialog(sumToPay)
        }
    }

    /**
     * Implementation of [GooglePayPaymentView.closeWithError]
     */
    override fun closeWithError(errorText: String) {
        val closeWithErrorCommand = CloseWithErrorCommand(errorText)
        mViewCommands.beforeApply(closeWithErrorCommand)
        // An error raised while detached is delivered when a view attaches, so the screen still
        // closes.
        if (hasNotView()) return

        for (view in mViews) {
            view.closeWithError(errorText)
        }

        mViewCommands.afterApply(closeWithErrorCommand)
    }

    inner class CloseWithErrorCommand(val errorText: String) :
        ViewCommand<GooglePayPaymentView>("closeWithError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GooglePayPaymentView) {
            view.closeWithError(errorText)
        }
    }

    /**
     * Implementation of [GooglePayPaymentView.closeWithCancel]
     */
    override fun closeWithCancel() {
        // Carries no arguments, so replaying it needs only the command object itself.
        val closeWithCancelCommand = CloseWithCancelCommand()
        mViewCommands.beforeApply(closeWithCancelCommand)
        if (hasNotView()) return

        for (view in mViews) {
            view.closeWithCancel()
        }

        mViewCommands.afterApply(closeWithCancelCommand)
    }

    inner class CloseWithCancelCommand : ViewCommand<GooglePayPaymentView>("closeWithCancel",
        OneExecutionStateStrategy::class.java) {

        override fun apply(view: GooglePayPaymentView) {
            view.closeWithCancel()
        }
    }

    /**
     * Implementation of [GooglePayPaymentView.closeWithPaymentResult]
     */
    override fun closeWithPaymentResult(params: PaymentResultData) {
        val closeWithPaymentResultCommand = CloseWithPaymentResultCommand(params)
        mViewCommands.beforeApply(closeWithPaymentResultCommand)
        if (hasNotView()) return

        for (view in mViews) {
            // Each attached view receives the result, so the closing logic runs once per view.
            view.closeWithPaymentResult(params)
        }

        mViewCommands.afterApply(closeWithPaymentResultCommand)
    }

    /**
     * Keeps a reference to params until a view receives it through apply().
     */
    inner class CloseWithPaymentResultCommand(val params: PaymentResultData) :
        ViewCommand<GooglePayPaymentView>("closeWithPaymentResult", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GooglePayPaymentView) {
            view.closeWithPaymentResult(params)
        }
    }
}
