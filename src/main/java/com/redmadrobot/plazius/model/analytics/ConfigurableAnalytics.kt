package com.redmadrobot.plazius.model.analytics

/**
 * An analytics service together with the configuration that says which events it takes.
 */
data class ConfigurableAnalytics(
    val analytic: Analytic,
    val configuration: AnalyticConfiguration
)
