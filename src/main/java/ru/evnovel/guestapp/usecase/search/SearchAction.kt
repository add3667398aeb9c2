package ru.evnovel.guestapp.usecase.search

import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * Search screen actions. willZoom defaults to false. ShowError carries a list of items along with
 * the error text.
 */
sealed class SearchAction {

    /** Отображение списка мест */
    data class ShowList(val data: List<DisplayableItem>,
                        val willZoom: Boolean = false) : SearchAction()

    /** Oтображение выделенных точек на карте */
    data class ZoomToCoordinates(val coordinates: List<Coordinates>) : SearchAction()

    /** Отображение ошибки */
    data class ShowError(val data: List<DisplayableItem>, val errorText: String) : SearchAction()

    /** Убрать точки с иконками с карты */
    object ClearMapPins : SearchAction()

    /** Отобразить иконку загрузки в тулбаре */
    object ShowToolbarLoader : SearchAction()
}
