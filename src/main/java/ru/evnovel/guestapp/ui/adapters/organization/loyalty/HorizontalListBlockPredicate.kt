/*
 * Matches list entries by type alone: true for any HorizontalListBlock, whatever the list or
 * index.
 */
package ru.evnovel.guestapp.ui.adapters.organization.loyalty

import ru.evnovel.guestapp.ui.model.organization.HorizontalListBlock

object HorizontalListBlockPredicate : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(item: Any?, list: List<*>, index: Int): Boolean {
        return item is HorizontalListBlock
    }
}
