package ru.evnovel.guestapp.model.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import ru.evnovel.guestapp.model.db_converter.IntListStorageConverter
import ru.evnovel.guestapp.model.db_converter.SearchTagTypeStorageConverter
import ru.evnovel.guestapp.model.tag.PlaceTag

/**
 * Row of `place_tag_group`. The group's tags live in `place_tag`; only their ids are kept here,
 * as a comma-separated list.
 */
data class DBPlaceTagGroup(
    var id: Int,
    var name: String,
    var weight: Int,
    var type: PlaceTag.Type,
    var tagsIds: List<Int>
) {
    companion object {
        const val TABLE_NAME = "place_tag_group"
        const val COLUMN_ID = "place_tag_group_id"
        const val COLUMN_NAME = "place_tag_group_name"
        const val COLUMN_WEIGHT = "place_tag_group_weight"
        const val COLUMN_TYPE = "place_tag_group_type"
        const val COLUMN_TAGS_IDS = "place_tag_tags_ids"
    }

    /**
     * The row as the Room DAO writes it, for inserting before Room is open (the seed callback).
     * conflictAlgorithm -> [SQLiteDatabase.CONFLICT_ROLLBACK]
     */
    fun toInsertField() = Triple(
        TABLE_NAME,
        SQLiteDatabase.CONFLICT_ROLLBACK,
        ContentValues().apply {
            put(COLUMN_ID, id)
            put(COLUMN_NAME, name)
            put(COLUMN_WEIGHT, weight)
            put(COLUMN_TYPE, SearchTagTypeStorageConverter.searchTagTypeToInt(type))
            put(COLUMN_TAGS_IDS, IntListStorageConverter.listToString(tagsIds))
        }
    )
}
