/*
 * Loads one page of place compilations for a point and city from the server and turns each network
 * record into the app's Compilation model. getCompilations sends the request and maps the
 * response's data list through convert, one record at a time.
 */
package ru.evnovel.guestapp.business_logic.compilation

import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single
import ru.evnovel.guestapp.model.compilation.Compilation
import ru.evnovel.guestapp.model.converter.ShortPlaceConverter
import ru.evnovel.guestapp.model.network.compilation.NWCompilation
import ru.evnovel.guestapp.repository.compilation.CompilationsListRepository

class CompilationsListDataRepository(
    private val api: ApiHolder<Api>
) : CompilationsListRepository {

    /**
     * page is zero-based and becomes an item offset for the request: page 2 with pageSize 20 asks
     * for 20 items starting at offset 40.
     */
    override fun getCompilations(
        lat: Double,
        lon: Double,
        cityId: Int,
        page: Int,
        pageSize: Int
    ): Single<List<Compilation>> =
        api.provide()
            .getCompilations(lat, lon, cityId, page * pageSize, pageSize)
            .map { response -> response.data.map(::convert) }

    /**
     * id, name, count, views and isPromo each go through getOrDie, labelled with their field name;
     * coverUrl is copied as is, and id, count and views are narrowed with toLong and toInt.
     */
    private fun convert(source: NWCompilation): Compilation = Compilation(
        id = source.id.getOrDie("NWCompilation.id").toLong(),
        name = source.name.getOrDie("NWCompilation.name"),
        coverUrl = source.coverUrl,
        numberOfPlaces = source.count.getOrDie("NWCompilation.count").toInt(),
        numberOfViews = source.views.getOrDie("NWCompilation.views").toInt(),
        isPromo = source.isPromo.getOrDie("NWCompilation.isPromo"),
        organizations = ShortPlaceConverter.fromNetwork(source.organizations)
    )
}
