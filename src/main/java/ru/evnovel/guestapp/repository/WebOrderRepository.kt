/*
 * Contract that starts a web order for an organization and a section.
 */
package ru.evnovel.guestapp.repository

import io.reactivex.Single
import ru.evnovel.guestapp.model.web_order.WebOrderInitResult

interface WebOrderRepository {

    fun initWebOrder(organizationId: String, section: String): Single<WebOrderInitResult>
}
