/*
 * Row model for the place_tag table. toInsertField packs the table name, the rollback conflict
 * policy and the column values into a Triple for one insert.
 */
package ru.evnovel.guestapp.model.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import ru.evnovel.guestapp.model.tag.PlaceTag

data class DBPlaceTag(
    val id: Int,
    val name: String,
    val weight: Int,
    val type: PlaceTag.Type
) {
    companion object {
        const val TABLE_NAME = "place_tag"
        const val COLUMN_ID = "place_tag_id"
        const val COLUMN_NAME = "place_tag_name"
        const val COLUMN_WEIGHT = "place_tag_weight"
        const val COLUMN_TYPE = "place_tag_type"
    }

    /**
     * conflictAlgorithm -> [SQLiteDatabase.CONFLICT_ROLLBACK]
     */
    fun toInsertField() = Triple(
        TABLE_NAME,
        SQLiteDatabase.CONFLICT_ROLLBACK,
        ContentValues().apply {
            put(COLUMN_ID, id)
            put(COLUMN_NAME, name)
            put(COLUMN_WEIGHT, weight)
            // Stored as the enum ordinal, so reordering the PlaceTag.Type constants would change
            // how existing rows read back.
            put(COLUMN_TYPE, type.ordinal)
        }
    )
}
