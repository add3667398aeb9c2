package ru.evnovel.guestapp.core.model.gift

import ru.evnovel.guestapp.core.model.common.EvnovelDateTime
import java.io.Serializable

/**
 * A gift the guest holds at a place; settingsId names the gift kind, so gifts of one kind can be
 * grouped. bonusAmount is set for gifts paid out as bonuses.
 */
data class Gift(
    val id: Long,
    val settingsId: String,
    val name: String,
    val description: String,
    val imageUrl: String,
    val smallImageUrl: String,
    val expirationDate: EvnovelDateTime,
    val bonusAmount: Int?
) : Serializable
