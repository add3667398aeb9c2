package com.redmadrobot.plazius.model.app

/** A link to a compilation of places. */
data class CompilationDeepLink(
    val compilationId: Long
) : DeepLink()
