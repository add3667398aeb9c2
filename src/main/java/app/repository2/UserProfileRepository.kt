/*
 * Manages the user profile: loading, updating and observing user info, avatar upload, feedback,
 * notification settings and logout.
 */
package app.repository2

import android.net.Uri
import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.plazius.model.app.feedback.Feedback
import com.redmadrobot.plazius.model.util_data.SubjectData
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface UserProfileRepository {
    fun logout(): Completable
    fun getUserInfo2(): Single<UserInfo>
    fun sendFeedback(feedback: Feedback): Completable
    /**
     * Returns a nullable Completable, unlike the other profile writes.
     */
    fun uploadAvatar(avatarUri: Uri): Completable?
    fun updateUserInfo(user: UserInfo): Completable
    fun observeUserInfo(): Observable<SubjectData<UserInfo>>
    fun clearUserInfo()
    fun getNotificationsEnabled(): Single<Boolean>
    /**
     * Synchronous, while getNotificationsEnabled returns a Single.
     */
    fun setNotificationsEnabled(enabled: Boolean)
    fun sendFeedbackAnswer(feedback: Feedback): Completable
}
