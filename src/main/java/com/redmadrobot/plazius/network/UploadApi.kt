package com.redmadrobot.plazius.network

import com.redmadrobot.plazius.network.request.FeedbackRequest
import io.reactivex.Completable
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Calls that upload files; built by [UploadApiHolder] on the client with the longer write timeout.
 */
interface UploadApi {

    @Multipart
    @POST("users/{userId}/photo")
    fun UploadProfilePhoto(@Path("userId") userId: String, @Part photo: MultipartBody.Part): Completable

    @Multipart
    @POST("feedback/{feedbackId}/attachments")
    fun SendFeedbackWithAttachment(
        @Path("feedbackId") feedbackId: String,
        @Part("feedback") request: FeedbackRequest,
        @Part images: List<MultipartBody.Part>
    ): Completable
}
