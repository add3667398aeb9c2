package ru.evnovel.guestapp.model.compilation

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import java.io.Serializable

/** A compilation of places as shown on its feed card. */
data class ShortCompilation(
    val id: Long,
    val name: String,
    val coverUrl: String?,
    val numberOfPlaces: Int,
    val numberOfViews: Int,
    val isPromo: Boolean
) : Serializable, DisplayableItem {

    companion object {

        /** The card of the full [compilation]. */
        fun from(compilation: Compilation): ShortCompilation = compilation.toShortCompilation()
    }
}
