package app.splitorder

import app.auth.AuthHolder
import app.network.unwrapData
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.toCheckInPlaceInfo
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.request.split_order.SplitEnterRequest
import config.AppConfigManager
import io.reactivex.Single
import javax.inject.Inject
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.utils.getErrorMessage
import splitorder.SplitOrderParams

/**
 * Opening a friend's invitation to split a bill. A signed-in guest joins the split at once and
 * goes to the split screen; a guest who has not signed in sees the place and the invitation
 * first. With split invitations turned off in the app's config the invitation is dropped.
 */
class SplitInviteUseCase @Inject constructor(
    private val apiHolder: ApiHolder<Api>,
    private val authHolder: AuthHolder,
    private val appConfigManager: AppConfigManager,
    private val resourceManager: ResourceManager,
    private val crashReporter: CrashReporter
) {

    /**
     * What the invitation screen shows first for the invitation [inviteToken] to a bill at the
     * place [organizationId]. Errors come back as [SplitScreenEvent.ShowError].
     */
    fun getInitialAction(inviteToken: String, organizationId: String): Single<SplitScreenEvent> {
        if (!appConfigManager.isInviteToSplitEnabled()) {
            return Single.just(SplitScreenEvent.HideSplitInvite)
        }
        val userId = authHolder.getUserId()
        val action = if (authHolder.isLoggedIn() && userId != null) {
            enterSplit(userId, inviteToken, organizationId)
        } else {
            showInvitation(organizationId)
        }
        return action.onErrorReturn { error ->
            SplitScreenEvent.ShowError(error.getErrorMessage(resourceManager, crashReporter, LOG_TAG))
        }
    }

    private fun loadPlace(organizationId: String): Single<OrganizationInfo> =
        apiHolder.provide()
            .getOrganizationInfoShort(organizationId)
            .map(OrganizationInfoConverter::fromNetwork)

    private fun showInvitation(organizationId: String): Single<SplitScreenEvent> =
        loadPlace(organizationId).map { place ->
            SplitScreenEvent.ShowSplitInviteData(
                resourceManager.getString(R.string.split_invite_message, place.name),
                place.logoImageUrl
            )
        }

    /** Joins the split, then opens it as a table order of the place, already checked in. */
    private fun enterSplit(userId: String, inviteToken: String, organizationId: String): Single<SplitScreenEvent> =
        apiHolder.provide()
            .enterSplitOrder(SplitEnterRequest(userId, inviteToken))
            .unwrapData()
            .flatMap { entered ->
                val orderId = entered.orderId
                    ?: throw XException.ConvertException("The split invitation names no order")
                loadPlace(organizationId).map { place ->
                    SplitScreenEvent.SwitchToSplitScreen(
                        SplitOrderParams(
                            orderId = orderId,
                            visitId = null,
                            checkInType = CheckInType.TABLE,
                            isNeedCheckIn = false,
                            checkInParams = null,
                            checkInPlaceInfo = place.toCheckInPlaceInfo()
                        )
                    )
                }
            }

    private companion object {
        const val LOG_TAG = "SplitInviteUseCase"
    }
}
