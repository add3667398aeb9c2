/*
 * Stand-in for Cicerone's Screen (ru.terrakok.cicerone:cicerone, not served): a destination,
 * known to the navigator by its key.
 */
package ru.terrakok.cicerone

abstract class Screen {

    /** Back-stack name of the screen; by default the screen class's name. */
    open val screenKey: String = javaClass.canonicalName ?: javaClass.name
}
