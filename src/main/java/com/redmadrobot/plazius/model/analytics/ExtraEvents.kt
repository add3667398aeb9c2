/*
 * Builds AnalyticEvent values for errors, metrics and crashes. Each public function picks a
 * category and delegates to one of three private builders, and those builders fix the contour.
 * Only metricaErrorEvent takes a name and a parameter map; the others just wrap a BaseReport.
 */
package com.redmadrobot.plazius.model.analytics

import com.redmadrobot.plazius.model.analytics.report.BaseReport

object ExtraEvents {

    /**
     * The title string becomes the category argument of every built AnalyticEvent.
     */
    private enum class Category(val title: String) {
        Error("Error"),
        Metrica("Metrica"),
        Crash("Crash"),
    }

    private fun buildGrayLogEvent(
        category: Category,
        report: BaseReport,
    ): AnalyticEvent = AnalyticEvent(
        AnalyticEvent.Contour.GrayLog,
        category.title,
        report = report
    )

    /**
     * Produces the same GrayLog contour as buildGrayLogEvent; the result differs only by the
     * category a caller passes in.
     */
    private fun buildMetricEvent(
        category: Category,
        report: BaseReport,
    ): AnalyticEvent = AnalyticEvent(
        AnalyticEvent.Contour.GrayLog,
        category.title,
        report = report
    )

    /**
     * The only builder that sends to the MetricaError contour and forwards an event name and
     * params.
     */
    private fun buildMetricaErrorEvent(
        category: Category,
        name: String?,
        params: Map<String, Any>? = null,
        report: BaseReport? = null,
    ): AnalyticEvent = AnalyticEvent(
        AnalyticEvent.Contour.MetricaError,
        category.title,
        name,
        params,
        report = report
    )

    fun errorToGrayLog(report: BaseReport): AnalyticEvent {
        return buildGrayLogEvent(
            Category.Error,
            report = report
        )
    }

    /**
     * Results differ from errorToGrayLog only in the Metrica category title.
     */
    fun metricEvent(report: BaseReport): AnalyticEvent {
        return buildMetricEvent(
            Category.Metrica,
            report = report
        )
    }

    /**
     * The event name is always "error_occured". The params map always holds "code", and every
     * other key is added only when its argument is non-null.
     */
    fun metricaErrorEvent(
        httpCode: Int,
        apiCode: Int? = null,
        errorMessage: String? = null,
        metricName: String? = null,

        eventType: String? = null,
        userId: String? = null,
        userPhone: String? = null,
        organizationId: String? = null,
        serverResponse: String? = null,
        report: BaseReport? = null,
    ): AnalyticEvent {
        // mutableMapOf keeps insertion order, e.g. metricaErrorEvent(500, apiCode = 12) yields
        // {"code"=500, "api_code"=12} in that order.
        val params = mutableMapOf<String, Any>(
            "code" to httpCode,
        ).apply {
            apiCode?.let { code -> put("api_code", code) }
            errorMessage?.let { error -> put("error_message", error) }
            metricName?.let { metric -> put("metricName", metric) }

            eventType?.let { type -> put("eventType", type) }
            userId?.let { id -> put("userId", id) }
            userPhone?.let { phone -> put("userPhone", phone) }
            organizationId?.let { orgId -> put("organizationId", orgId) }
            serverResponse?.let { response -> put("serverResponse", response) }
        }

        return buildMetricaErrorEvent(
            Category.Error,
            "error_occured",
            params,
            report = report
        )
    }

    /**
     * Crashes go to GrayLog under the Crash category, so they stay apart from the Error category
     * used by errorToGrayLog.
     */
    fun unhandledException(report: BaseReport): AnalyticEvent {
        return buildGrayLogEvent(Category.Crash, report = report)
    }

}
