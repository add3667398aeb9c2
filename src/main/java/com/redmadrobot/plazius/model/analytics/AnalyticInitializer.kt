package com.redmadrobot.plazius.model.analytics

import android.app.Application

/**
 * Sets up one analytics service for the application and pairs it with its configuration.
 */
interface AnalyticInitializer {

    fun init(application: Application): ConfigurableAnalytics
}
