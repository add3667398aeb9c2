package com.redmadrobot.plazius.model.app

/** A link to the map with places filtered by the given tags. */
data class MapWithTagsDeeplink(
    val tagIds: List<Int>
) : DeepLink()
