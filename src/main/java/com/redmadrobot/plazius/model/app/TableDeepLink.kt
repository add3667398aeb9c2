package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.app.checkin.TableNumberSource

/** A link to check in at a table of a place; source tells how the table was found. */
data class TableDeepLink(
    val organizationId: String,
    val source: TableNumberSource
) : DeepLink()
