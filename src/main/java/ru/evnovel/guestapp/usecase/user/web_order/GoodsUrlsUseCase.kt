/*
 * Starts a web order through WebOrderRepository and validates the returned order and cancel URLs.
 * The result becomes an InitWebOrderState: success with the repository data, a localized URL error
 * message, or the repository failure.
 */
package ru.evnovel.guestapp.usecase.user.web_order

import io.reactivex.Single
import java.net.URL
import logging.Logger
import resources.ResourceManager
import ru.evnovel.guestapp.model.web_order.WebOrderInitResult
import ru.evnovel.guestapp.repository.WebOrderRepository
import app.rx.mapSingle
import app.visits.DisposableScope
import ru.evnovel.client.R.string as AppStrings

class GoodsUrlsUseCase(
    private val webOrderRepository: WebOrderRepository,
    private var resourceManager: ResourceManager,
) : DisposableScope() {

    /**
     * An invalid URL gives a resource string rather than the exception. The exception is only
     * logged inside isValidUrls.
     */
    private val urlChecker = { webOrderData: WebOrderInitResult ->
        if (isValidUrls(webOrderData.webOrderUrl, webOrderData.cancelUrl)) {
            InitWebOrderState.InitWebOrderSuccess(webOrderData)
        } else {
            InitWebOrderState.InitWebOrderUrlError(resourceManager.getString(AppStrings.webOrderUrlError))
        }
    }

    // True when every string parses as a URL and converts to a URI
    private fun isValidUrls(vararg urls: String): Boolean {
        return try {
            urls.forEach { url -> URL(url).toURI() }
            true
        } catch (e: Exception) {
            Logger.logError(e)
            false
        }
    }

    fun initWebOrder(organizationId: String, section: String): Single<InitWebOrderState> =
        webOrderRepository.initWebOrder(organizationId, section)
            .mapSingle(urlChecker, { InitWebOrderState.InitWebOrderError(it) })

}
