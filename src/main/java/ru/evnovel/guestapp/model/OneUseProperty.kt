package ru.evnovel.guestapp.model

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property whose value is taken only once: reading it gives the value set last and puts the
 * property back to [defaultValue], so the next read (without a new set) gives the default.
 */
class OneUseProperty<T>(private val defaultValue: T) : ReadWriteProperty<Any?, T> {

    private var value: T = defaultValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val current = value
        value = defaultValue
        return current
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
