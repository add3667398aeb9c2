package ru.evnovel.guestapp.usecase.search

import ru.evnovel.guestapp.model.tag.PlaceTagGroup

/**
 * Result of a tag load: the tag groups to show, an empty page, or an error message.
 */
sealed class GetTagsAction {

    /** Отображение фильтра */
    data class ShowTags(val tagGroups: List<PlaceTagGroup>) : GetTagsAction()

    /** отмечаем страницу с тегами пустой */
    object Empty : GetTagsAction()

    /** Отображение ошибки */
    data class ShowError(val message: String) : GetTagsAction()
}
