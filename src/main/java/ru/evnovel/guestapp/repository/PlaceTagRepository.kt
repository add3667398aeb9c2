/*
 * Reactive contract that loads the groups of place tags.
 */
package ru.evnovel.guestapp.repository

import io.reactivex.Single
import ru.evnovel.guestapp.model.tag.PlaceTagGroup

interface PlaceTagRepository {

    fun getPlaceTagGroups(): Single<List<PlaceTagGroup>>
}
