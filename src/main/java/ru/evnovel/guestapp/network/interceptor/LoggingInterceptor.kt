package ru.evnovel.guestapp.network.interceptor

import okhttp3.Interceptor
import timber.log.Timber

/**
 * Logs each request's method and URL and its answer's status and time to Timber (tag "HTTP").
 * Bodies and headers are not logged: they carry the session token and personal data.
 */
val loggingInterceptor: Interceptor = Interceptor { chain ->
    val request = chain.request()
    val startNanos = System.nanoTime()
    Timber.tag("HTTP").d("--> %s %s", request.method, request.url)
    val response = chain.proceed(request)
    val tookMs = (System.nanoTime() - startNanos) / 1_000_000
    Timber.tag("HTTP").d("<-- %d %s (%d ms)", response.code, request.url, tookMs)
    response
}
