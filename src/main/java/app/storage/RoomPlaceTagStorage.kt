/*
 * Reads and writes place tags and tag groups through two Room DAOs, converting between domain
 * models and database rows in both directions. Each operation is deferred until subscription; only
 * the group replacement is moved to the io scheduler, so the others run on the subscribing thread.
 */
package app.storage

import com.redmadrobot.plazius.model.storage.PlaceTagStorage
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import ru.evnovel.guestapp.model.db_converter.PlaceTagGroupStorageConverter
import ru.evnovel.guestapp.model.db_converter.PlaceTagStorageConverter
import ru.evnovel.guestapp.model.tag.PlaceTag
import ru.evnovel.guestapp.model.tag.PlaceTagGroup
import ru.evnovel.guestapp.storage.db.dao.DaoPlaceTag
import ru.evnovel.guestapp.storage.db.dao.DaoPlaceTagGroup

class RoomPlaceTagStorage(
    private val placeTagsGroupDao: DaoPlaceTagGroup,
    private val placeTagsDao: DaoPlaceTag
) : PlaceTagStorage {

    /**
     * Takes the first list the DAO stream emits, converts it and ends; if the stream completes
     * without emitting, the Single fails with NoSuchElementException.
     */
    override fun getPlaceTags() = placeTagsDao.getAllTags()
        .map(PlaceTagStorageConverter::fromDatabase)
        .firstOrError()

    override fun getPlaceTagsGroups(): Single<List<PlaceTagGroup>> {
        return Single
            .fromCallable {
                placeTagsGroupDao.getAllGroupsWithTags()
            }
            .map(PlaceTagGroupStorageConverter::fromDatabaseList)
    }

    override fun insertPlaceTags(tags: List<PlaceTag>): Completable {
        return Completable
            .fromAction {
                tags
                    .map { PlaceTagStorageConverter.toDatabase(it) }
                    .toTypedArray()
                    .let(placeTagsDao::insert)
            }
    }

    /**
     * concatArray runs the two deletes and then the insert in turn, each starting after the
     * previous completes, so an empty list leaves both tables empty.
     */
    override fun insertPlaceTagsGroups(groups: List<PlaceTagGroup>): Completable {
        return Completable
            .concatArray(
                Completable.fromAction { placeTagsGroupDao.deleteAllGroups() },
                Completable.fromAction { placeTagsGroupDao.deleteAllTags() },
                Completable.fromAction {
                    placeTagsGroupDao.insertPlaceTagGroupWithTags(
                        *groups
                            .map { PlaceTagGroupStorageConverter.toDatabase(it) }
                            .toTypedArray()
                    )
                }
            )
            .subscribeOn(Schedulers.io())
    }

}
