package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName
import ru.evnovel.guestapp.model.network.tag.NWPlaceTag

/**
 * What the search box suggests: places, text suggestions and tags.
 */
data class NWActiveSearchData(
    @SerializedName("places")
    val places: List<NWShortPlace>? = null,
    @SerializedName("suggests")
    val suggests: List<String>? = null,
    @SerializedName("tags")
    val tags: List<NWPlaceTag>? = null
)
