package ru.evnovel.guestapp.model.network.compilation

import com.google.gson.annotations.SerializedName as c_2
import ru.evnovel.guestapp.model.network.NWShortPlace

/**
 * A compilation of places with its places; count is the number of places, views the number of
 * times it was opened.
 */
data class NWCompilation(
    @c_2("id")
    val id: String? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("coverUrl")
    val coverUrl: String? = null,

    @c_2("count")
    val count: Long? = null,

    @c_2("views")
    val views: Long? = null,

    @c_2("isPromo")
    val isPromo: Boolean? = null,

    @c_2("organizations")
    val organizations: List<NWShortPlace>? = null
)
