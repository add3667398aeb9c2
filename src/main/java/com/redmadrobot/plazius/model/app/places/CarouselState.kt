package com.redmadrobot.plazius.model.app.places

import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.ui_data.places.PlaziusCluster

/**
 * Описывает текущее состояние элемента отвечающего за отображение списка доступных для вывода на экран
 * [PlaziusCluster] для конкретно текущих настроек камеры. Разделяет возможное текущее состояние отображения на несколько типов:
 * - [Close] закрыт.
 * - [Item] отображает одиночный [OrganizationMapInfo].
 * - [Cluster] отображает одиночный [PlaziusCluster].
 * - [Items] отображает список всех доступных [OrganizationMapInfo] к выводу на экран.
 * - [Empty] отображение при том, что нет ни одного доступного места для данного состояния камеры.
 *
 */
sealed class CarouselState {

    /**
     * A plain class, not a data class or object, so every Close() instance is unequal to any
     * other; compare states by type, not by equality.
     */
    class Close() : CarouselState()

    /**
     * The location button defaults to the opposite of showTitle. The optional callback takes part
     * in equals, so two otherwise equal Items with different lambda instances are unequal.
     */
    data class Item(
        val item: OrganizationMapInfo,
        val showTitle: Boolean,
        val onItemZoomingFinished: (() -> Unit)? = null,
        val showLocationButton: Boolean = !showTitle,
        val showSearchButton: Boolean = true,
        val animate: Boolean = true
    ) : CarouselState()


    /**
     * Одиночный [PlaziusCluster].
     *
     */
    data class Cluster(
        val cluster: PlaziusCluster,
        val showTitle: Boolean,
        val showLocationButton: Boolean = !showTitle,
        val showSearchButton: Boolean = true,
        val animate: Boolean = true,
    ) : CarouselState()

    /**
     * Список [OrganizationMapInfo].
     *
     */
    data class Items(
        val showTitle: Boolean,
        val allPlaces: List<OrganizationMapInfo>,
        val selectedPlace: OrganizationMapInfo?,
        val showLocationButton: Boolean = !showTitle,
        val showSearchButton: Boolean = true
    ) : CarouselState()

    /**
     * Отсутствие мест для текущих настроек камеры
     *
     */
    class Empty(
        val showLocationButton: Boolean = true,
        val showSearchButton: Boolean = true
    ) : CarouselState()

}
