/*
 * Holds the results of GoodsUrlsUseCase.initWebOrder: validated init data, a URL validation
 * message, or the repository request's Throwable.
 */
package ru.evnovel.guestapp.usecase.user.web_order

import ru.evnovel.guestapp.model.web_order.WebOrderInitResult

sealed class InitWebOrderState : WebOrderScreenState() {

    class InitWebOrderSuccess(val webOrderInitResult: WebOrderInitResult) : InitWebOrderState()

    class InitWebOrderUrlError(val message: String) : InitWebOrderState()

    class InitWebOrderError(
        val error: Throwable
    ) : InitWebOrderState()
}
