/*
 * Holds a social network kind and its URL; it is Serializable.
 */
package com.redmadrobot.evnovel.model.app

import java.io.Serializable

data class SocialNetwork(
    val type: SocialNetworkType,
    val url: String
) : Serializable
