package com.redmadrobot.plazius.model.app

import com.redmadrobot.evnovel.model.app.UrlType

/** A document the app links to (agreement, FAQ, offer …) in the given version. */
data class InformationUrl(
    val type: UrlType,
    val url: String,
    val versionMajor: Long?,
    val versionMinor: Long?
)
