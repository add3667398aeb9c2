package com.redmadrobot.plazius.network.request

import com.google.gson.annotations.SerializedName
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource

/** Checks the guest in at a table of a place. */
data class CreateVisitRequest(
    @SerializedName("userId") val userId: String,
    @SerializedName("organizationId") val organizationId: String,
    @SerializedName("tableNumber") val tableNumber: String,
    @SerializedName("tableNumberSource") val tableNumberSource: TableNumberSource
)
