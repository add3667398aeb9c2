/*
 * Record holding a required, mutable string id and a name.
 */
package ru.evnovel.guestapp.model.db

data class DBNetwork(
    var id: String,
    var name: String
)
