package com.redmadrobot.plazius.model.app

import java.io.Serializable

/** A chain of places under one brand. */
data class Network(
    val id: String,
    val name: String
) : Serializable
