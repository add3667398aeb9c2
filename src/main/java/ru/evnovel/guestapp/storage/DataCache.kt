/*
 * Wraps a ConcurrentHashMap as a key-value cache, with bulk insertion that derives each key from a
 * property of the value.
 */
package ru.evnovel.guestapp.storage

import kotlin.reflect.KProperty1
import java.util.concurrent.ConcurrentHashMap

/**
 * Thread-safe кеш данных
 */
class DataCache<K, V> {

    private val data = ConcurrentHashMap<K, V>()

    fun clear() = data.clear()

    fun get(key: K): V? = data[key]

    val allKeys get() = data.keys

    fun getAllasList() = data.values.toList()

    fun put(key: K, value: V) {
        data[key] = value
    }

    /**
     * Keys come from kProperty; if two values share a key, the later one in the list wins.
     */
    fun putList(kProperty: KProperty1<V, K>, values: List<V>) {
        values.forEach {
            data[kProperty.get(it)] = it
        }
    }

    fun remove(element: K): Boolean? {
        return if (data.containsKey(element)) {
            data.remove(element)
            true
        } else {
            false
        }
    }

    fun size(): Int = data.values.size
}
