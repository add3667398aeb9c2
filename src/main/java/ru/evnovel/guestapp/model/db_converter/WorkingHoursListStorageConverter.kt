package ru.evnovel.guestapp.model.db_converter

import com.google.gson.reflect.TypeToken
import com.redmadrobot.plazius.network.GsonFactory
import ru.evnovel.guestapp.model.place.WorkingHours

/**
 * Stores a nullable WorkingHours list as Gson JSON text, and null passes through unchanged in both
 * directions.
 */
class WorkingHoursListStorageConverter {
    companion object {
        @JvmStatic
        fun listWorkingHoursToString(list: List<WorkingHours>?): String? {
            // A null list gives a null column, not the JSON text "null".
            return list?.let { GsonFactory().createNetwork().toJson(it) }
        }

        @JvmStatic
        fun stringToListWorkingHours(data: String?): List<WorkingHours>? {
            if (data == null) return null
            // The TypeToken keeps the List<WorkingHours> element type, so Gson builds WorkingHours
            // objects instead of generic maps.
            val listType = object : TypeToken<List<WorkingHours>>() {}.type
            return GsonFactory()
                .createNetwork()
                .fromJson(data, listType)
        }
    }
}
