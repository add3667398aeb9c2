/*
 * Split-order user record; name and image may be null, and isCurrentUser defaults to false.
 */
package com.redmadrobot.plazius.model.app.split_order

data class SplitUserInfo(
        val id: String,
        val name: String?,
        val phone: String,
        val imageUrl: String?,
        val isCurrentUser: Boolean = false
)
