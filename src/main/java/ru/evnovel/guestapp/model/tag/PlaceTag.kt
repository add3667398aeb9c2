package ru.evnovel.guestapp.model.tag

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import java.io.Serializable

/**
 * A tag a place is marked with (a cuisine, a metro station, a price level, …). The type's ordinal
 * is what the database stores, so new constants go at the end.
 */
data class PlaceTag(
    val id: Int,
    val name: String,
    val type: Type,
    val weight: Int
) : Serializable, DisplayableItem {

    enum class Type {
        KITCHEN,
        METRO,
        PRICE,
        OTHER
    }

    companion object {

        /**
         * Ids of the price-level tags (the PRICE group of assets/default_tags.json), whose chips
         * show their cost rate in currency signs instead of their name.
         */
        val costRates: Set<Int> = setOf(11, 12, 13, 14)
    }
}
