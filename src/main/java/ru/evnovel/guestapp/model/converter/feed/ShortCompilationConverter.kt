package ru.evnovel.guestapp.model.converter.feed

import com.redmadrobot.plazius.model.converter.getOrDie
import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.model.network.compilation.NWShortCompilation

/**
 * This class provides some function to convert network model to application model.
 */
object ShortCompilationConverter {

    /**
     * This function convert nullable data model [NWShortCompilation] to non-nullable data [ShortCompilation].
     */
    fun fromNetwork(source: NWShortCompilation): ShortCompilation =
        ShortCompilation(
            id = source.id.getOrDie("NWShortCompilation.id").toLong(),
            name = source.name.getOrDie("NWShortCompilation.name"),
            coverUrl = source.coverUrl,
            numberOfPlaces = source.count.getOrDie("NWShortCompilation.count").toInt(),
            numberOfViews = source.views.getOrDie("NWShortCompilation.views").toInt(),
            isPromo = source.isPromo.getOrDie("NWShortCompilation.isPromo")
        )

    /**
     * This function convert list of nullable data model [NWShortCompilation] to list of non-nullable data [ShortCompilation].
     */
    fun fromNetwork(list: List<NWShortCompilation>?): List<ShortCompilation> =
        list?.map(ShortCompilationConverter::fromNetwork).orEmpty()
}
