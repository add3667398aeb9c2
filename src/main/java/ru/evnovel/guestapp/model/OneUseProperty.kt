package ru.evnovel.guestapp.model

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property whose value is used once: a read returns the value last set and puts [defaultValue]
 * back, so the next read (without a new set) gets [defaultValue].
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
