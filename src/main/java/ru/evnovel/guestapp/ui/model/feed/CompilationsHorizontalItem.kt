/*
 * Horizontal row of compilations whose equality and hash depend only on the ordered ids of its
 * ShortCompilation entries, so the title never affects either.
 */
package ru.evnovel.guestapp.ui.model.feed

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData
import ru.evnovel.guestapp.model.compilation.ShortCompilation

data class CompilationsHorizontalItem(
    val title: String,
    override val items: AdapterData<List<DisplayableItem>>
) : HorizontalItems(items) {

    /**
     * Returns true only when both lists have the same size and each position on both sides holds a
     * ShortCompilation with the same id, so two empty rows are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is CompilationsHorizontalItem) {
            if (other.items.items.size == items.items.size) {
                for (i in 0 until items.items.size) {
                    val shortCompilation1 = items.items[i]

                    if (shortCompilation1 is ShortCompilation) {
                        val shortCompilation2 = other.items.items[i]

                        if (shortCompilation2 is ShortCompilation) {
                            if (shortCompilation2.id != shortCompilation1.id) {
                                return false
                            }
                        } else {
                            return false
                        }
                    } else {
                        // An entry on this side that is not a ShortCompilation makes the rows
                        // unequal, whatever the other row holds.
                        return false
                    }
                }

                return true
            }
        }

        return false
    }

    override fun hashCode(): Int {
        // Hashes the ordered id list, with null for other entries, so rows that equals accepts get
        // equal hashes; ids [3, 5] and [5, 3] are unequal.
        return items.items.map { (it as? ShortCompilation)?.id }.hashCode()
    }
}
