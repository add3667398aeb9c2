/*
 * Builds Cicerone screens for checking in at an organization. The target activity is chosen first
 * by the organization's main check-in type. For table check-in it is then chosen by whether this
 * is an update and whether a visit or a table number is present. The order-updating and
 * order-waiting screens are further split by BuildConfig.X_BUILD between the ru.evnovel.guestapp
 * activities and the com.redmadrobot ones. Each of those four screens sets FLAG_ACTIVITY_CLEAR_TOP
 * on its intent.
 */
package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import com.redmadrobot.plazius.dto.check_in.CheckInParams
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import com.redmadrobot.plazius.dto.check_in.OrderWaitingParams
import com.redmadrobot.evnovel.model.app.ActiveVisit
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import com.redmadrobot.plazius.ui.activity.checkin.CheckInActivity
import com.redmadrobot.plazius.ui.activity.checkin.OrderUpdatingActivity
import com.redmadrobot.plazius.ui.activity.checkin.OrderWaitingActivity
import app.ids.BuildConfig
import ru.evnovel.guestapp.ui.activity.order.OrderUpdatingActivity as OrderUpdatingActivityNew
import ru.evnovel.guestapp.ui.activity.order.OrderWaitingActivity as OrderWaitingActivityNew
import ru.terrakok.cicerone.android.support.SupportAppScreen

object CheckInScreen {

    /**
     * Returns a screen, not an Intent. The intent is built only later, when the navigator calls
     * getActivityIntent with a context.
     */
    fun getCheckInIntent(
        isUpdate: Boolean = false,
        organization: OrganizationCheckInInfo,
        number: TableNumber? = null,
        visit: ActiveVisit? = null
    ): SupportAppScreen {
        val checkInType = organization.mainCheckInType
        // These params are built for every check-in type, but the order branches ignore them and
        // build their own params from organization, visit and number.
        val params = CheckInParams(organization, checkInType, isUpdate, number, visit)
        // The when is the return value, so it must cover every CheckInType. RPK and CHEQUE_CODE
        // both go straight to CheckInActivity, and only TABLE branches further.
        return when (checkInType) {
            CheckInType.RPK -> CheckInActivityScreen(params)
            CheckInType.TABLE -> getCheckInTableScreen(
                organization,
                isUpdate,
                params,
                number,
                visit
            )
            CheckInType.CHEQUE_CODE -> CheckInActivityScreen(params)
        }
    }

    private class CheckInActivityScreen(private val params: CheckInParams) : SupportAppScreen() {

        override fun getActivityIntent(context: Context): Intent {
            return CheckInActivity.newIntent(context, params)
        }
    }

    private class OrderUpdatingScreen(private val params: OrderUpdatingParams) :
        SupportAppScreen() {

        override fun getActivityIntent(context: Context): Intent {
            val intent = OrderUpdatingActivityNew.getIntent(context, params)
            // The assignment replaces any flags getIntent set. With CLEAR_TOP, if the activity is
            // already in the task, the activities above it are closed instead of a new one being
            // stacked on top.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            return intent
        }
    }

    private class OrderWaitingScreen(private val params: OrderWaitingParams) : SupportAppScreen() {

        override fun getActivityIntent(context: Context): Intent {
            val intent = OrderWaitingActivityNew.getIntent(context, params)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            return intent
        }
    }

    private fun getCheckInTableScreen(
        organization: OrganizationCheckInInfo,
        isUpdate: Boolean = false,
        params: CheckInParams,
        number: TableNumber? = null,
        visit: ActiveVisit? = null
    ): SupportAppScreen {
        // A visit takes priority over a number. With isUpdate=true and both present, the updating
        // screen opens. With isUpdate=true, visit=null and a number, the waiting screen opens.
        // With isUpdate=false, the check-in screen opens whatever visit or number hold. In both
        // order branches isCheckedIn receives isUpdate, which is true there.
        return if ((isUpdate) && (visit != null)) {
            // Открываем экран обновления заказа
            getOrderUpdatingScreen(
                OrderUpdatingParams(
                    orderId = visit.order.id,
                    visitId = visit.id,
                    isCheckedIn = isUpdate,
                    isSubOrder = visit.order.isSubOrder,
                    organization = organization
                )
            )
        } else {
            if (isUpdate && (number != null)) {
                // Открываем экран ожидания заказа
                getOrderWaitingScreen(
                    OrderWaitingParams(
                        tableNumber = number,
                        isCheckedIn = isUpdate,
                        organization = organization
                    )
                )
            } else {
                // Открываем экран чекина
                CheckInActivityScreen(params)
            }
        }
    }

    private fun getOrderUpdatingScreen(params: OrderUpdatingParams): SupportAppScreen {
        // X_BUILD selects the activity in ru.evnovel.guestapp; otherwise the com.redmadrobot one
        // is used. Both receive the same params.
        return if (BuildConfig.X_BUILD) OrderUpdatingScreen(params) else OrderUpdatingScreenOld(params)
    }

    private fun getOrderWaitingScreen(params: OrderWaitingParams): SupportAppScreen {
        // This uses the same X_BUILD switch as getOrderUpdatingScreen, applied to the
        // order-waiting activities.
        return if (BuildConfig.X_BUILD) OrderWaitingScreen(params) else OrderWaitingScreenOld(params)
    }

    /**
     * Extended Screens for openning Old versions of Order
     */
    private class OrderWaitingScreenOld(private val params: OrderWaitingParams) : SupportAppScreen() {

        /**
         * Flags are handled as in the ru.evnovel.guestapp order screens, but the intent comes from
         * the com.redmadrobot activity's newIntent.
         */
        override fun getActivityIntent(context: Context): Intent {
            val intent = OrderWaitingActivity.newIntent(context, params)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            return intent
        }
    }

    private class OrderUpdatingScreenOld(private val params: OrderUpdatingParams) :
        SupportAppScreen() {

        override fun getActivityIntent(context: Context): Intent {
            val intent: Intent = OrderUpdatingActivity.newIntent(context, params)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            return intent
        }
    }
}
