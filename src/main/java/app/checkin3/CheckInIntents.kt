/*
 * Builds Android intents that start the check-in flow for an organization, and converts place
 * models into the check-in info that flow needs. createCheckInIntent picks a screen from the
 * effective check-in type and the visit state. placeIntent and shortPlaceIntent first map a Place
 * or ShortPlace to check-in info, then always open CheckInActivity in a not-checked-in state. Both
 * mappers derive feature codes from place tags through toFeatureCodes, so a tag id missing from
 * its table adds no feature.
 */
package app.checkin3

import android.content.Context
import android.content.Intent
import com.redmadrobot.plazius.dto.check_in.CheckInParams
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import com.redmadrobot.plazius.dto.check_in.OrderWaitingParams
import app.rx.CurrentCurrencyProvider
import app.rx.isNotNull
import com.redmadrobot.evnovel.model.app.ActiveVisit
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationFeatureCode
import com.redmadrobot.plazius.ui.activity.checkin.CheckInActivity
import ru.evnovel.guestapp.model.place.Place
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.model.tag.PlaceTag
import ru.evnovel.guestapp.presentation.Router

fun createCheckInIntent(
    context: Context,
    organization: OrganizationCheckInInfo,
    isCheckedIn: Boolean = false,
    number: TableNumber? = null,
    visit: ActiveVisit? = null,
    type: CheckInType? = null
): Intent {

    // An explicit type overrides the organization's main type; when type is null, the main type
    // drives both the routing below and the params.
    val checkInType = type ?: organization.mainCheckInType

    // allowedTypes comes from type.isNotNull(), so it reflects whether the caller passed a type,
    // not the fallback taken from mainCheckInType.
    val checkInParams = CheckInParams(
        organization = organization,
        mainCheckInType = checkInType,
        isCheckedIn = isCheckedIn,
        tableNumber = number,
        visit = visit,
        allowedTypes = type.isNotNull()
    )

    // The when has no else branch, so it must cover every CheckInType value, and a new value will
    // not compile until it gets a branch here.
    return when (checkInType) {
        CheckInType.RPK -> CheckInActivity.newIntent(context, checkInParams)
        // Branch order matters: a visit wins over a table number when both are given. For example,
        // isCheckedIn = true, visit = null and number set opens the order waiting screen, while
        // isCheckedIn = false always falls through to CheckInActivity even with a visit.
        CheckInType.TABLE -> when {
            isCheckedIn && visit != null -> {
                val params = OrderUpdatingParams(
                    orderId = visit.order.id,
                    visitId = visit.id,
                    isCheckedIn = isCheckedIn,
                    isSubOrder = visit.order.isSubOrder,
                    organization = organization
                )
                Router.getOrderUpdatingScreenIntent(context, params).apply {
                    // Assigning flags replaces any flags the router intent already carried with
                    // FLAG_ACTIVITY_CLEAR_TOP alone.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            }
            isCheckedIn && number != null -> {
                val orderWaitingParams = OrderWaitingParams(
                    tableNumber = number,
                    isCheckedIn = isCheckedIn,
                    organization = organization
                )
                Router.getOrderWaitingScreenIntent(context, orderWaitingParams).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            }
            else -> CheckInActivity.newIntent(context, checkInParams)
        }
        CheckInType.CHEQUE_CODE -> CheckInActivity.newIntent(context, checkInParams)
    }
}

/**
 * Entry point from a place model: no table, no visit and no explicit type, and the check-in is
 * always marked as not yet done.
 */
private fun createIntentForInfo(context: Context, info: OrganizationCheckInInfo): Intent {

    val checkInParams = CheckInParams(
        organization = info,
        mainCheckInType = info.mainCheckInType,
        isCheckedIn = false,
        tableNumber = null,
        visit = null
    )

    return CheckInActivity.newIntent(context, checkInParams)
}

fun placeIntent(context: Context, place: Place): Intent {

    return createIntentForInfo(context, place.toCheckInInfo())
}

fun shortPlaceIntent(context: Context, place: ShortPlace): Intent {

    return createIntentForInfo(context, place.shortPlaceToCheckInInfo())
}


/**
 * Keeps the input order of the tags, and duplicate ids yield duplicate codes; for example, tags
 * with ids 122, 7 and 122 give RPK_CODE, RPK_CODE. Callers pass tags.values, so the result follows
 * the map's value order.
 */
internal fun List<PlaceTag>.toFeatureCodes(): List<OrganizationFeatureCode> {

    val result = mutableListOf<OrganizationFeatureCode>()
    forEach { tag ->
        // place tag ids mapped to feature codes, unknown ids are skipped
        when (tag.id) {
            100 -> OrganizationFeatureCode.PRE_ORDER
            3 -> OrganizationFeatureCode.RESERVATION
            122 -> OrganizationFeatureCode.RPK_CODE
            123 -> OrganizationFeatureCode.RPK_CODE_WITH_BARCODE
            120 -> OrganizationFeatureCode.CHEQUE_CODE
            121 -> OrganizationFeatureCode.CHECK_IN_TABLE
            124 -> OrganizationFeatureCode.SPLIT_ORDER
            125 -> OrganizationFeatureCode.SPLIT_INVITE
            else -> null
        }?.let {
            result += it
        }
    }

    return result
}

/**
 * A null idEvnovel becomes an empty string rather than failing. A null currency falls back to the
 * default currency, and a null logoUrl stays null.
 */
private fun Place.toCheckInInfo(): OrganizationCheckInInfo {
    return OrganizationCheckInInfo(
        id = idEvnovel ?: "",
        organizationTitle = name,
        logoUrl = logoUrl?.let(::Url),
        currency = currency ?: CurrentCurrencyProvider.defaultCurrency(),
        featureCodes = tags.values.toList().toFeatureCodes()
    )
}

/**
 * Field for field the same mapping as Place.toCheckInInfo, including the empty-string id and
 * default-currency fallbacks.
 */
private fun ShortPlace.shortPlaceToCheckInInfo(): OrganizationCheckInInfo {
    return OrganizationCheckInInfo(
        id = idEvnovel ?: "",
        organizationTitle = name,
        logoUrl = logoUrl?.let(::Url),
        currency = currency ?: CurrentCurrencyProvider.defaultCurrency(),
        featureCodes = tags.values.toList().toFeatureCodes()
    )
}
