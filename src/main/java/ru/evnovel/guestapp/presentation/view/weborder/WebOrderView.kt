/*
 * Declares the web order screen's calls: content or a stub, three kinds of error display, loading
 * from LoadingView, moves to the payment or main screen, closing, and an exit dialog.
 */
package ru.evnovel.guestapp.presentation.view.weborder

import base.LoadingView
import app.validation.CheckParams
import ru.evnovel.guestapp.model.web_order.WebOrderInitResult

interface WebOrderView : LoadingView {
    fun showContent(webOrderInitResult: WebOrderInitResult)
    fun showStub()
    fun showError(message: String)
    fun close()
    fun showErrorWithRetry(message: String)
    override fun showLoading()
    fun switchToPaymentScreen(params: CheckParams)
    fun showErrorAndClose(message: String)
    fun clearDataAndSwitchToMainScreen()
    fun showExitDialog()
    override fun hideLoading()
}
