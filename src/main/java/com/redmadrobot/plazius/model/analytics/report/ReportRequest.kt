package com.redmadrobot.plazius.model.analytics.report

import com.google.gson.annotations.SerializedName

/** A batch of reports sent to the report service in one request. */
data class ReportRequest(
    @SerializedName("events")
    val events: List<NWReport>
)
