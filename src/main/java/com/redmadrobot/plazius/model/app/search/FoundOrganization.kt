package com.redmadrobot.plazius.model.app.search

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/** A place found by text search, with its distance from the guest when known. */
data class FoundOrganization(
    val id: String,
    val name: String,
    val address: String?,
    var distance: Double?,
    val logoImageUrl: String,
    val type: String
) : DisplayableItem
