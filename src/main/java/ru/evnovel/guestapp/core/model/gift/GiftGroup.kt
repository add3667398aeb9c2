package ru.evnovel.guestapp.core.model.gift

import ru.evnovel.guestapp.core.model.common.EvnovelDateTime
import java.io.Serializable

/**
 * Several gifts of one kind ([settingsId]) the guest holds at a place, shown as one card: the
 * kind's name, texts and pictures, the nearest expiry and the [gifts] themselves.
 */
data class GiftGroup(
    val settingsId: String,
    val name: String,
    val description: String,
    val imageUrl: String,
    val smallImageUrl: String,
    val expirationDate: EvnovelDateTime,
    val gifts: List<Gift>
) : Serializable
