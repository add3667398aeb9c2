/*
 * Describes what a search runs on (a tag id set, a text query, or neither), each variant carrying
 * an isNewSearch flag.
 */
package ru.evnovel.guestapp.ui.model.dto

import java.io.Serializable

sealed class SearchParamsData(val isNewSearch: Boolean) : Serializable {
    class TagId(val id: Set<Int>, isNewSearch: Boolean) : SearchParamsData(isNewSearch)

    class Query(val query: String, isNewSearch: Boolean) : SearchParamsData(isNewSearch)

    /**
     * Only this variant gives isNewSearch a default value of true.
     */
    class Default(isNewSearch: Boolean = true) : SearchParamsData(isNewSearch)
}
