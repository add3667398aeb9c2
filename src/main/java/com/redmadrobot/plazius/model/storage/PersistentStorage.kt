package com.redmadrobot.plazius.model.storage

/**
 * Everything the app keeps between launches, by kind: settings and caches, secrets, search
 * history, place tags and the queue of unsent reports.
 */
interface PersistentStorage {

    fun storage(): CommonStorage

    fun secureStorage(): SecureStorage

    fun activeSearchStorage(): ActiveSearchStorage

    fun placeTagStorage(): PlaceTagStorage

    fun reportsStorage(): ReportsStorage
}
