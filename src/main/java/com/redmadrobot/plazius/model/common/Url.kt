package com.redmadrobot.plazius.model.common

import java.io.Serializable

/** A link as the server sends it: the raw string, kept unchecked. */
data class Url(
    val value: String
) : Serializable
