package ru.evnovel.guestapp.model.compilation

import ru.evnovel.guestapp.model.place.ShortPlace
import java.io.Serializable

/** A compilation of places with the places themselves ([organizations]). */
data class Compilation(
    val id: Long,
    val name: String,
    val coverUrl: String?,
    val numberOfPlaces: Int,
    val numberOfViews: Int,
    val isPromo: Boolean,
    val organizations: List<ShortPlace>
) : Serializable

/** The card of this compilation, as feeds and lists show it. */
fun Compilation.toShortCompilation(): ShortCompilation =
    ShortCompilation(id, name, coverUrl, numberOfPlaces, numberOfViews, isPromo)
