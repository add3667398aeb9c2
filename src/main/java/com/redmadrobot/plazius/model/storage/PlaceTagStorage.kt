/*
 * Declares a cache of place tags and tag groups: each list is written in bulk as a Completable and
 * read back whole as a Single.
 */
package com.redmadrobot.plazius.model.storage

import io.reactivex.Completable
import io.reactivex.Single
import ru.evnovel.guestapp.model.tag.PlaceTag
import ru.evnovel.guestapp.model.tag.PlaceTagGroup

interface PlaceTagStorage {

    fun getPlaceTags(): Single<List<PlaceTag>>
    fun insertPlaceTags(places: List<PlaceTag>): Completable

    fun getPlaceTagsGroups(): Single<List<PlaceTagGroup>>
    fun insertPlaceTagsGroups(placesGroups: List<PlaceTagGroup>): Completable
}
