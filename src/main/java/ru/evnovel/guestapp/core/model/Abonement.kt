package ru.evnovel.guestapp.core.model

import ru.evnovel.guestapp.core.model.common.EvnovelDateTime
import java.io.Serializable

/** A prepaid pass for a number of visits or items, of which usedItemsCount are used. */
data class Abonement(
    val id: String,
    val name: String,
    val description: String,
    val abonementImageUrl: String,
    val usedItemsCount: Int,
    val itemsCount: Int,
    val expirationDate: EvnovelDateTime
) : Serializable
