/*
 * Place search contract: each request yields the places paired with a SearchStrategy value.
 */
package ru.evnovel.guestapp.repository

import io.reactivex.Single
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.model.search.SearchRequestData
import ru.evnovel.guestapp.model.search.SearchStrategy

interface SearchRepository {

    fun search(searchRequestData: SearchRequestData): Single<Pair<List<ShortPlace>, SearchStrategy>>
}
