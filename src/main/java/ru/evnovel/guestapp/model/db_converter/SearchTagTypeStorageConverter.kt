/*
 * Stores PlaceTag.Type as its enum ordinal.
 */
package ru.evnovel.guestapp.model.db_converter

import ru.evnovel.guestapp.model.tag.PlaceTag

class SearchTagTypeStorageConverter {
    companion object {

        @JvmStatic
        fun intToEvnovelTime(i: Int) = PlaceTag.Type.values()[i]

        @JvmStatic
        fun searchTagTypeToInt(type: PlaceTag.Type) = type.ordinal
    }
}
