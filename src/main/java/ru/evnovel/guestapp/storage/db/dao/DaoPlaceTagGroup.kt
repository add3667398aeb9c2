/*
 * Provides storage access for tag groups and their tags, which are kept as separate records, with
 * each group holding a list of tag ids. Reading rebuilds every group with its tag objects, and
 * writing stores each group followed by its tags.
 */
package ru.evnovel.guestapp.storage.db.dao

import logging.Logger
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.model.db.DBPlaceTag
import ru.evnovel.guestapp.model.db.DBPlaceTagGroup
import ru.evnovel.guestapp.model.db.pojo.PlaceTagGroupWithTags

abstract class DaoPlaceTagGroup : BaseDao<DBPlaceTagGroup> {

    abstract fun insert(vararg tags: DBPlaceTag)

    abstract fun getAllGroups(): List<DBPlaceTagGroup>

    abstract fun getAllTags(): List<DBPlaceTag>

    abstract fun deleteAllGroups()

    abstract fun deleteAllTags()

    open fun getAllGroupsWithTags(): List<PlaceTagGroupWithTags> {
        val allGroups = getAllGroups()
        // Indexing tags by id lets each group resolve its ids with a map lookup instead of a scan;
        // ids that are null or not found among the tags are dropped.
        val allTags = getAllTags().associateBy { t -> t.id }
        return allGroups.map { group ->
            PlaceTagGroupWithTags(
                group,
                group.tagsIds.mapNotNull {
                    it?.let { id ->
                        try {
                            allTags[id]
                        } catch (e: XException.ConvertException) {
                            Logger.logError(e)
                            null
                        }
                    }
                }
            )
        }
    }

    open fun insertPlaceTagGroupWithTags(vararg tags: PlaceTagGroupWithTags) {
        tags.forEach {
            insert(it.placeTagGroup)
            insert(*it.tags.toTypedArray())
        }
    }
}
