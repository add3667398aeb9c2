package usecase

import android.os.Build
import android.util.Patterns
import app.repository2.UserProfileRepository
import com.redmadrobot.plazius.model.app.feedback.Feedback
import com.redmadrobot.plazius.model.app.feedback.FeedbackInfo
import com.redmadrobot.plazius.network.utils.NetworkConstants
import io.reactivex.Single
import ru.evnovel.guestapp.utils.isNetworkException
import java.util.UUID
import javax.inject.Inject

/**
 * The support feedback form: checks what the guest wrote and sends it, with the pictures attached,
 * signed with the guest's phone and the device it was written on.
 */
class FeedbackUseCase @Inject constructor(private val profileRepository: UserProfileRepository) {

    /**
     * The message as the guest is typing it.
     */
    private var feedbackDraft: String = ""

    fun updateFeedback(text: String) {
        feedbackDraft = text
    }

    /**
     * A message is required; so is an email address to answer to.
     */
    fun validate(message: String, email: String): FormValidation = when {
        message.isBlank() -> FormValidation.DescriptionEmpty
        email.isBlank() -> FormValidation.EmailError(isEmpty = true)
        !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() -> FormValidation.EmailError(isEmpty = false)
        else -> FormValidation.Valid
    }

    /** A typed address that is not a valid email; an empty one is not malformed. */
    fun isEmailMalformed(email: String): Boolean =
            email.isNotBlank() && !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    fun isFormValid(message: String, email: String): Boolean =
            validate(message, email) == FormValidation.Valid

    /**
     * Sends the message (with its pictures in one multipart request when there are any). Never
     * fails: a failure is given as [SendFeedbackAction.NetworkError] or [SendFeedbackAction.Error].
     */
    fun send(info: FeedbackInfo): Single<SendFeedbackAction> =
            profileRepository.getUserInfo2()
                    .flatMapCompletable { user ->
                        val feedback = Feedback(
                                feedbackId = UUID.randomUUID().toString(),
                                phone = user.phone,
                                email = info.email,
                                deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}",
                                platform = NetworkConstants.PLATFORM,
                                platformVersion = Build.VERSION.RELEASE.orEmpty(),
                                versionName = info.appVersion,
                                message = info.message,
                                images = info.images
                        )
                        if (feedback.images.isEmpty()) {
                            profileRepository.sendFeedback(feedback)
                        } else {
                            profileRepository.sendFeedbackAnswer(feedback)
                        }
                    }
                    .toSingleDefault<SendFeedbackAction>(SendFeedbackAction.Success)
                    .onErrorReturn { error ->
                        if (error.isNetworkException()) SendFeedbackAction.NetworkError else SendFeedbackAction.Error(error)
                    }
}
