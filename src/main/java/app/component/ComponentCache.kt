package app.component

/**
 * Keeps one Dagger component per key, built by [factory] on the first [get] for that key and
 * kept until the key is released or dropped, or the whole cache is cleared.
 */
class ComponentCache<C : Any, K : Any>(private val factory: (K) -> C) {

    private val components = HashMap<K, C>()

    /**
     * Returns the component kept for [key], building it first when there is none.
     */
    @Synchronized
    fun get(key: K): C = components.getOrPut(key) { factory(key) }

    /**
     * Forgets the component of [key]; the next [get] for that key builds a new one.
     */
    @Synchronized
    fun release(key: K) {
        components.remove(key)
    }

    /**
     * Same as [release]: the component of [key] is forgotten.
     */
    @Synchronized
    fun drop(key: K) {
        components.remove(key)
    }

    /**
     * Forgets the components of every key.
     */
    @Synchronized
    fun clear() {
        components.clear()
    }
}
