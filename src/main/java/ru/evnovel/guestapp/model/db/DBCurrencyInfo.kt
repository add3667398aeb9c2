/*
 * Currency record with required name and cents count, and optional short name and symbol.
 */
package ru.evnovel.guestapp.model.db

data class DBCurrencyInfo(
    var currencyName: String,
    var shortName: String?,
    var symbol: String?,
    var centsCount: Int
)
