/*
 * Copies a currency's full and short names, symbol and count of cents between its stored form and
 * the app model, field for field. Converting there and back therefore keeps every field.
 */
package ru.evnovel.guestapp.model.db_converter

import com.redmadrobot.plazius.model.app.CurrencyInfo
import ru.evnovel.guestapp.model.db.DBCurrencyInfo

object CurrencyInfoStorageConverter {
    fun fromDatabase(source: DBCurrencyInfo): CurrencyInfo = CurrencyInfo(
        currencyName = source.currencyName,
        shortName = source.shortName,
        symbol = source.symbol,
        centsCount = source.centsCount
    )

    fun toDatabase(source: CurrencyInfo): DBCurrencyInfo = DBCurrencyInfo(
        currencyName = source.currencyName,
        shortName = source.shortName,
        symbol = source.symbol,
        centsCount = source.centsCount
    )
}
