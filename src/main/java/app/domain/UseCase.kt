package app.domain

import analytics.Analytics
import app.dialog.AddEmailDialogParams
import app.repository2.UserProfileRepository
import com.redmadrobot.evnovel.model.app.profile.UserInfoToEdit
import com.redmadrobot.plazius.model.analytics.AnalyticEvent
import io.reactivex.Completable
import javax.inject.Inject

/**
 * The "add e-mail for the receipt" dialog's work: the e-mail the guest enters is saved to the
 * profile, and each step of the dialog (shown, submitted, skipped, cancelled) is reported to
 * analytics with the order and the place it was opened for.
 */
class UseCase @Inject constructor(
    private val profileRepository: UserProfileRepository,
    private val analytics: Analytics
) {

    /** The dialog was shown for [params]. */
    fun load(params: AddEmailDialogParams) {
        track(params, ACTION_SHOWN)
    }

    /** A valid e-mail was submitted for [params]; the address itself is not reported. */
    fun submit(params: AddEmailDialogParams, email: String) {
        track(params, ACTION_SUBMITTED)
    }

    /** The guest chose to go on without an e-mail. */
    fun confirm(params: AddEmailDialogParams) {
        track(params, ACTION_SKIPPED)
    }

    /** The dialog was closed without saving or skipping. */
    fun remove(params: AddEmailDialogParams) {
        track(params, ACTION_CANCELLED)
    }

    /**
     * Saves [email] as the e-mail of the current user's profile; the other profile values stay
     * as they are.
     */
    fun update(email: String): Completable {
        return profileRepository.observeUserInfo()
            .firstOrError()
            .map { it.orFall }
            .flatMapCompletable { userInfo ->
                profileRepository.updateUserInfo(UserInfoToEdit(email = email).mapToUserInfo(userInfo))
            }
    }

    private fun track(params: AddEmailDialogParams, action: String) {
        val values = when (params) {
            is AddEmailDialogParams.Params -> mapOf(
                ORDER_ID to params.orderId,
                ORGANIZATION_ID to params.orgId,
                ORGANIZATION_NAME to params.orgName
            )
        }
        analytics.track(
            AnalyticEvent(
                contour = AnalyticEvent.Contour.General,
                category = CATEGORY,
                action = action,
                params = values
            )
        )
    }

    private companion object {
        const val CATEGORY = "Receipt"
        const val ACTION_SHOWN = "email_dialog_shown"
        const val ACTION_SUBMITTED = "email_submit"
        const val ACTION_SKIPPED = "email_skip"
        const val ACTION_CANCELLED = "email_cancel"
        const val ORDER_ID = "order_id"
        const val ORGANIZATION_ID = "organization_id"
        const val ORGANIZATION_NAME = "organization_name"
    }
}
