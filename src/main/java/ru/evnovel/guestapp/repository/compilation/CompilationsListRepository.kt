package ru.evnovel.guestapp.repository.compilation

import io.reactivex.Single
import ru.evnovel.guestapp.model.compilation.Compilation

/**
 * The compilations of a city, nearest first to the given point.
 */
interface CompilationsListRepository {

    /**
     * One page ([page] counts pages of [pageSize]) of the compilations of the city.
     */
    fun getCompilations(lat: Double, lon: Double, cityId: Int, page: Int, pageSize: Int): Single<List<Compilation>>
}
