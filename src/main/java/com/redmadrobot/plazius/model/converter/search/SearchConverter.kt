/*
 * Converts a network search response into a list of FoundOrganization rows typed as
 * DisplayableItem, each built from a loosely typed map.
 */
package com.redmadrobot.plazius.model.converter.search

import com.redmadrobot.plazius.model.app.search.FoundOrganization
import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.model.network.NWFoundItems
import com.redmadrobot.plazius.model.recycler.DisplayableItem

internal object SearchConverter {

    /**
     * Safe casts turn a missing or mistyped value into null (an Int distance, for example); id,
     * name and type pass through getOrDie.
     */
    private fun organizationMapper(value: HashMap<String, Any>) = value.let { map ->
        FoundOrganization(
            address = map["address"] as? String,
            distance = map["distance"]  as? Double,
            id = (map["id"] as? String).getOrDie("id"),
            name = (map["name"] as? String).getOrDie("name"),
            logoImageUrl = map["logoImageUrl"] as? String ?: "",
            type = (map["type"] as? String).getOrDie("type"))
    }

    /**
     * Null data or foundItems gives an empty list.
     */
    fun fromNetwork(source: NWFoundItems): List<DisplayableItem> = ArrayList<DisplayableItem>().also { found ->
        source.data
            ?.foundItems
            ?.forEach {
                found.add(organizationMapper(it))
            }
    }
}
