/*
 * Produces random UUID strings, used as mrid header values.
 */
@file:JvmName("MobileRequestIdInterceptorKt")

package com.redmadrobot.plazius.network.interceptor

import java.util.UUID

fun getMobileRequestId(): String = UUID.randomUUID().toString()
