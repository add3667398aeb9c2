/*
 * Contract for loading a user's gifts, as a Single that emits one list or an error.
 */
package ru.evnovel.guestapp.core.repository

import io.reactivex.Single
import ru.evnovel.guestapp.core.model.gift.Gift

interface GiftRepository {
    fun getGifts(userId: String) : Single<List<Gift>>
}
