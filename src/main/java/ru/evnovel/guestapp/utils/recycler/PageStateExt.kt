package ru.evnovel.guestapp.utils.recycler

import app.paginator.PageState

/**
 * Readings of a [PageState] for building a paginated list: what to show above and below the
 * loaded items.
 */

/** The items loaded so far. */
fun <Entity> PageState<Entity, *>.currentItems(): List<Entity> = items

/** A reload failed, so there is no list to show, only the error. */
fun PageState<*, *>.hasFirstError(): Boolean = isError

/** The text of the last failed load, if any. */
fun PageState<*, *>.errorMessage(): String? = message

/** The whole list is loaded and holds nothing. */
fun PageState<*, *>.isEmpty(): Boolean = !isError && isFirstPage && isLastPage && items.isEmpty()

/** Loading the page before the window failed. */
fun PageState<*, *>.hasRefreshError(): Boolean = isPrevError

/** The window starts at the first page of the list. */
fun PageState<*, *>.isFirstPageLoaded(): Boolean = isFirstPage

/** Loading the page after the window failed. */
fun PageState<*, *>.hasNextError(): Boolean = isNextError

/** The window reaches the last page of the list. */
fun PageState<*, *>.isNextPageLoaded(): Boolean = isLastPage
