package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName as c_2
import ru.evnovel.guestapp.model.network.tag.NWPlaceTag

/**
 * What the search box suggests: places, text suggestions and tags.
 */
data class NWActiveSearchData(
    @c_2("places")
    val places: List<NWShortPlace>? = null,
    @c_2("suggests")
    val suggests: List<String>? = null,
    @c_2("tags")
    val tags: List<NWPlaceTag>? = null
)
