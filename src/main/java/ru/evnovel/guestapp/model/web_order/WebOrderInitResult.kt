package ru.evnovel.guestapp.model.web_order

import java.io.Serializable

/**
 * A signed-in web order page: [webOrderUrl] opens it for the guest, and the page leaves for
 * [cancelUrl] when the guest closes or cancels the order.
 */
data class WebOrderInitResult(
    val webOrderUrl: String,
    val cancelUrl: String
) : Serializable
