/*
 * Handles profile operations against a remote API, an upload API and persistent storage, and keeps
 * the latest user info in an in-memory value subject. Each network call runs inside an auth helper
 * from the base class, whose lambda receives a value `it` that is passed into the request.
 * logout() fetches user info and publishes either the result or the error to the subject.
 * updateUserInfo and getUserInfo2 refresh or read that subject through it. The notification and
 * clear calls only read or write flags in storage.
 */
package app.repository

import android.net.Uri
import app.repository2.UserProfileRepository
import app.auth.AuthHolder
import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.plazius.model.app.feedback.Feedback
import com.redmadrobot.plazius.model.converter.UserInfoConverter
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.model.util_data.SubjectData
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.UploadApi
import com.redmadrobot.plazius.network.UploadApiHolder
import com.redmadrobot.plazius.network.request.FeedbackRequest
import io.reactivex.Completable
import io.reactivex.Single
import resources.ResourceManager
import app.resources.StringResources
import subjects.ValueSubject
import java.io.File
import java.io.FileNotFoundException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ProfileRepositoryImpl(
    val api: ApiHolder<Api>,
    val uploadApi: UploadApiHolder<UploadApi>,
    private val storage: PersistentStorage,
    authHolder: AuthHolder,
    val resourceManager: ResourceManager
) : UserProfileRepository, BaseAuthRepository(authHolder) {

    /**
     * Starts with no value, so reads through currentUserInfo fail until logout() has published
     * something.
     */
    private var userInfoSubject: ValueSubject<SubjectData<UserInfo>> = ValueSubject.create()

    override fun sendFeedback(feedback: Feedback): Completable =
        makeAuthRequestCompletable {
            val feedbackRequest =
                FeedbackRequest(
                    feedback.feedbackId,
                    it,
                    feedback.phone,
                    feedback.email,
                    feedback.deviceModel,
                    feedback.platform,
                    feedback.platformVersion,
                    feedback.versionName,
                    feedback.message)
            api.provide().sendFeedback(feedback.feedbackId, feedbackRequest)
        }

    override fun sendFeedbackAnswer(feedback: Feedback): Completable =
        makeAuthRequestCompletable {
            val feedbackRequest = FeedbackRequest(
                feedback.feedbackId,
                it,
                feedback.phone,
                feedback.email,
                feedback.deviceModel,
                feedback.platform,
                feedback.platformVersion,
                feedback.versionName,
                feedback.message)
            // Every attachment is checked before any part is built, so a single missing file fails
            // the whole Completable with a localized FileNotFoundException and nothing is
            // uploaded.
            if (feedback.images.any { !File(it.path).exists() }) {
                return@makeAuthRequestCompletable Completable.error(
                    FileNotFoundException(resourceManager.getString(StringResources.fileNotFoundError))
                )
            }
            // This total decides below whether any image is compressed at all.
            val totalSize = feedback.images.map { it.imageSize }.sum()
            val feedbackImageParts = feedback.images
                .map {
                    // An image is compressed only when the total exceeds 5,242,880 and the image
                    // itself exceeds a quarter of that, 1,310,720. For example, with sizes
                    // 2,000,000, 2,000,000 and 1,000,000 the total is 5,000,000, so nothing is
                    // compressed. With 3,000,000, 2,000,000 and 1,000,000 the total is 6,000,000,
                    // so the first two are compressed and the third is not.
                    if (totalSize > 5 * 1024 * 1024 && it.imageSize > 5 * 1024 * 1024 / 4f) {
                        resourceManager.compressImage(it.path)
                    } else {
                        File(it.path)
                    }
                }
                .map {
                    val requestFile = okhttp3.RequestBody.create("image".toMediaTypeOrNull(), it)
                    // Every part uses the same field name, "form-data", and is told apart only by
                    // its file name.
                    MultipartBody.Part.createFormData("form-data", it.name, requestFile)
                }
            uploadApi.provide().SendFeedbackWithAttachment(feedback.feedbackId, feedbackRequest, feedbackImageParts)
        }

    override fun updateUserInfo(userInfo: UserInfo): Completable =
        makeAuthRequestCompletable {
            val userInfoNetwork = UserInfoConverter.toNetwork(userInfo)
            // The setUserInfo result is discarded. On success, logout() fetches user info again,
            // which pushes the stored profile into the subject.
            api.provide().setUserInfo(userInfoNetwork, it).flatMapCompletable { logout() }
        }

    /**
     * Returns the cached value if there is one. If the subject is empty or orFall throws, it
     * fetches through logout() and then takes the first value from the subject. That value is
     * unwrapped with orFall, so a published error surfaces here.
     */
    override fun getUserInfo2(): Single<UserInfo> =
        Single
            .fromCallable { currentUserInfo() }
            .onErrorResumeNext(logout()
                .andThen(observeUserInfo())
                .firstOrError()
                .map(SubjectData<UserInfo>::orFall))

    override fun uploadAvatar(imagePath: Uri): Completable =
        makeAuthRequestCompletable {
        val photoFile = File(imagePath.path)
        if (photoFile.exists()) {
            val compressedPhotoFile =
                if (photoFile.length() > 5 * 1024 * 1024) {
                    resourceManager.compressImage(photoFile.absolutePath)
                } else {
                    photoFile
                }

            val requestFile =
                RequestBody.create(
                    resourceManager.getMimeType(Uri.fromFile(compressedPhotoFile)).toMediaTypeOrNull(),
                    compressedPhotoFile
                )
            // The part is named after the original file, even when the compressed file's bytes are
            // sent.
            val photoPart = MultipartBody.Part.createFormData("form-data", photoFile.name, requestFile)

            uploadApi.provide().UploadProfilePhoto(it, photoPart)
        } else {
            Completable.error(FileNotFoundException(resourceManager.getString(StringResources.fileNotFoundError)))
        }
    }

    override fun observeUserInfo(): ValueSubject<SubjectData<UserInfo>> =
        userInfoSubject

    override fun clearUserInfo() =
        storage.storage().setReservationFinished(true)

    override fun getNotificationsEnabled(): Single<Boolean> =
        Single.fromCallable { readNeverAskPermissionChecked() }

    override fun setNotificationsEnabled(newValue: Boolean) =
        storage.storage().setNeverAskPermissionForExternalStorageFlag(newValue)

    override fun logout(): Completable =
        makeAuthRequestSingleToCompletable {
            api.provide().getUserInfo(it)
                .map(UserInfoConverter::fromNetwork)
                .doOnSuccess { userInfo -> userInfoSubject.onNext(SubjectData.of(userInfo)) }
        }.doOnError { t -> userInfoSubject.onNext(SubjectData.error(t)) }

    private fun readNeverAskPermissionChecked(): Boolean =
        storage.storage().isNeverAskPermissionForExternalStorageChecked()

    private fun currentUserInfo(): UserInfo =
        userInfoSubject.getValue()!!.orFall

    companion object
}
