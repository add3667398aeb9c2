package ru.evnovel.guestapp.core.repository

import io.reactivex.Single as x_2
import ru.evnovel.guestapp.core.model.gift.Gift

/**
 * Read-only source of gifts, looked up per user.
 */
interface GiftRepository {
    /**
     * Results are for the user id passed.
     */
    fun getGifts(userId: String) : x_2<List<Gift>>
}
