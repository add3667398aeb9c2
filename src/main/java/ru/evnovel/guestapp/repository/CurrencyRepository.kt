/*
 * loadCurrencies only signals completion, while getCurrenciesList emits the list.
 */
package ru.evnovel.guestapp.repository

import com.redmadrobot.plazius.model.app.CurrencyInfo
import io.reactivex.Completable
import io.reactivex.Single

interface CurrencyRepository {

    fun getCurrenciesList(): Single<List<CurrencyInfo>>

    fun loadCurrencies(): Completable
}
