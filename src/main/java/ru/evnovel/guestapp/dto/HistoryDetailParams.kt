package ru.evnovel.guestapp.dto

import com.redmadrobot.plazius.model.app.CurrencyInfo
import java.io.Serializable

/** Opens the details of an order of the history: which order, at which place, in which currency. */
data class HistoryDetailParams(
    val orderId: String,
    val organizationId: String,
    val organizationName: String,
    val currency: CurrencyInfo
) : Serializable
