package ru.evnovel.guestapp.model.db_converter

import com.google.gson.reflect.TypeToken
import com.redmadrobot.plazius.network.GsonFactory
import ru.evnovel.guestapp.model.db.DBPlaceTag

/**
 * Stores a map of DBPlaceTag by Int key as JSON built by a Gson instance from GsonFactory.
 */
class PlaceTagMapStorageConverter {
    companion object {
        @JvmStatic
        fun setToString(set: Map<Int, DBPlaceTag>): String {
            // Gson writes the Int keys as JSON object property names.
            return GsonFactory().createNetwork().toJson(set)
        }

        @JvmStatic
        fun stringToSet(data: String): Map<Int, DBPlaceTag> {
            // The anonymous TypeToken keeps the generic key and value types, which erasure would
            // otherwise lose, so the keys come back as Int.
            val listType = object : TypeToken<Map<Int, DBPlaceTag>>() {}.type
            return GsonFactory()
                .createNetwork()
                .fromJson(data, listType)
        }
    }
}
