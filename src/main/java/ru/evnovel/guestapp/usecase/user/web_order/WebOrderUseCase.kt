/*
 * Defines the contract for a web-order flow. initWebOrder and loadPaymentData return RxJava
 * Singles carrying the start and finish states. The other members report analytics and track menu
 * and payment durations by organization id.
 */
package ru.evnovel.guestapp.usecase.user.web_order

import com.redmadrobot.plazius.model.analytics.AnalyticEvent
import com.redmadrobot.plazius.model.app.CurrencyInfo
import io.reactivex.Single

interface WebOrderUseCase {
    fun initWebOrder(organizationId: String): Single<InitWebOrderState>
    fun loadPaymentData(
        organizationId: String,
        orderId: String,
        currencyInfo: CurrencyInfo
    ): Single<FinishWebOrderState>

    val webOrderSection: WebOrderSection

    fun sendWebAnalyticsEvent(event: AnalyticEvent)

    fun logExitWebOrderScreen(orgId: String)

    fun finishOpenMenuTracker(organizationId: String)
    fun startPaymentTracker(organizationId: String)
    fun stopWithErrorOpenMenuTracker(organizationId: String, actionError: Throwable)
    fun stopWithErrorPaymentTracker(organizationId: String, actionError: Throwable)
    /**
     * Takes the error before the organization id, which is the reverse of the other error hooks.
     */
    fun logFinalError(error: Throwable, organizationId: String)
    fun onLoadPaymentDataError(organizationId: String, error: Throwable)
}
