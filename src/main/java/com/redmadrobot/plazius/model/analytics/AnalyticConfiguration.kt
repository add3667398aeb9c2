/*
 * Presets that choose which analytic contours are enabled and whether errors are logged. Logging
 * errors stays on unless a subclass turns it off.
 */
package com.redmadrobot.plazius.model.analytics

sealed class AnalyticConfiguration(
    val contours: Set<AnalyticEvent.Contour>,
    val logErrors: Boolean = true
) {
    /**
     * This is the only preset that turns off error logging, and its contour set is empty.
     */
    class IdleConfiguration : AnalyticConfiguration(
        contours = emptySet(),
        logErrors = false
    )
    class AllEventsConfiguration : AnalyticConfiguration(
        contours = setOf(
            AnalyticEvent.Contour.General, 
            AnalyticEvent.Contour.GrayLog, 
            AnalyticEvent.Contour.MetricaError
        )
    )
    
    class GrayLogEventsConfiguration : AnalyticConfiguration(
        contours = setOf(AnalyticEvent.Contour.GrayLog, AnalyticEvent.Contour.MetricaError)
    )

    class GeneralEventsConfiguration : AnalyticConfiguration(
        contours = setOf(AnalyticEvent.Contour.General)
    )
}
