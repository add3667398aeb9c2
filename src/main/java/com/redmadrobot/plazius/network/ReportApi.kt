package com.redmadrobot.plazius.network

import com.redmadrobot.plazius.model.analytics.report.ReportRequest
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sends batches of the app's reports (analytics events); built by [ReportApiHolder].
 */
interface ReportApi {

    @POST("reports")
    fun sendEvents(@Body request: ReportRequest): Completable
}
