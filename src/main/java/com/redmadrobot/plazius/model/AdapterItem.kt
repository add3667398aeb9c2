/*
 * Pairs a list element with a view type, so that one adapter can show data rows next to loader and
 * error rows before or after them.
 */
package com.redmadrobot.plazius.model

class AdapterItem<T> {
    enum class ViewType(val value: Int) {
        ITEM(1),
        LOADER_PREV(2),
        ERROR_PREV(3),
        LOADER_NEXT(4),
        ERROR_NEXT(5);

        companion object {
            /**
             * Searches the entries in order, and returns null for a value that matches none.
             */
            fun of(value: Int): ViewType? {
                for (type in AdapterItem.ViewType.values()) {
                    if (type.value == value) {
                        return type
                    }
                }
                return null
            }
        }
    }

    var type: ViewType = ViewType.ITEM

    /**
     * Setting an item always resets type to ITEM, so in of() a non-null item overrides any type
     * passed with it.
     */
    var item: T? = null
        set(value) {
            field = value
            type = ViewType.ITEM
        }

    var changed = false

    companion object {
        fun <T> of(type: ViewType? = null, item: T? = null) : AdapterItem<T> {
            return AdapterItem<T>().apply {
                if (type != null) {
                    this.type = type
                }
                item?.let { this.item = it }
            }
        }
    }

}
