/*
 * Holds two URL strings: where card binding starts and where its result is found.
 */
package com.redmadrobot.evnovel.model.app

data class BindCardUrls(
    val startUrl: String,
    val resultUrl: String
)
