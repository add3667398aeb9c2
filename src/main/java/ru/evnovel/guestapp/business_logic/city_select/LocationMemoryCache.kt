package ru.evnovel.guestapp.business_logic.city_select

import com.redmadrobot.plazius.model.app.city_selection.Country
import app.storage.ValueHolder

/**
 * Подлежащий хранилищу кэш со списком всех стран и городов.
 * Достаточно простого хранения в памяти, когда сохраняем тупо в переменную
 */
class LocationMemoryCache : ValueHolder<List<Country>> {

    /**
     * Null until the first put; each put replaces the whole list.
     */
    private var data: List<Country>? = null

    override fun put(data: List<Country>?) {
        this.data = data
    }

    override fun get(): List<Country>? = data
}
