/*
 * Holds one analytic record: the contour it targets, a category, and an optional action,
 * parameters, error and report.
 */
package com.redmadrobot.plazius.model.analytics

import com.redmadrobot.plazius.model.analytics.report.BaseReport

data class AnalyticEvent(
    val contour: Contour,
    val category: String,
    val action: String? = null,
    val params: Map<String, Any>? = null,
    val throwable: Throwable? = null,
    val report: BaseReport? = null,
) {
    enum class Contour {
        General,
        GrayLog,
        MetricaError
    }

    /**
     * Contour, category and action share the first line. Params and throwable each end a line, and
     * report closes the text.
     */
    override fun toString(): String = buildString {
        append("AnalyticEvent: ")
        append("contour $contour, ")
        append("category $category, ")
        appendLine("action $action, ")
        appendLine("params $params, ")
        appendLine("throwable $throwable,")
        append("report $report.")
    }
}
