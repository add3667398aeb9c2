/*
 * Holds data split into named groups and returns the combined items for a chosen set of keys. The
 * constructor is private, so instances come only from GroupedListBuilder.
 */
package app.information

/*
 * A list of keyed groups (KeyedGroup).
 */
class KeyedGroupList<T> private constructor(private val groups: List<KeyedGroup<T>>) {
    class KeyedGroup<T>(val key: String, val data: List<T>)

    /**
     * Items come back in the order the groups were added, not the order of keys. A key added twice
     * contributes both of its groups.
     */
    fun valuesForKeys(keys: Collection<String>): List<T> {
        val result = mutableListOf<T>()
        for (group in groups) {
            if (keys.contains(group.key)) {
                result.addAll(group.data)
            }
        }
        return result
    }

    class GroupedListBuilder<T> {
        private val groups = arrayListOf<KeyedGroup<T>>()
        fun addGroup(key: String, data: List<T>): GroupedListBuilder<T> {
            // Empty lists are dropped, so a key with no data never appears.
            if (data.isNotEmpty()) {
                groups.add(KeyedGroup(key, data))
            }
            return this
        }

        fun build(): KeyedGroupList<T> {
            return KeyedGroupList(groups)
        }
    }
}
