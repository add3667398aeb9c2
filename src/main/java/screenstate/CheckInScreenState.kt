package screenstate

import com.redmadrobot.plazius.dto.check_in.CheckInParams
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeParams
import com.redmadrobot.plazius.ui_data.check_in.CheckInRpkParams

/**
 * The screens of the check-in popup, each with what it opens with.
 */
sealed class CheckInScreenState {

    /** The places near the guest, to pick the one the guest is at. */
    object Nearby : CheckInScreenState()

    /** What the picked place offers: check-in at a table or by payment code, pre-order, delivery. */
    data class Services(val params: OrganizationCheckInInfo) : CheckInScreenState()

    /** Check-in at a table of the picked place. */
    data class OrganizationInfo(val params: CheckInParams) : CheckInScreenState()

    /** The payment code to show at the cash desk of the picked place. */
    data class Rpk(val params: CheckInRpkParams) : CheckInScreenState()

    /** The code printed on the cheque of the picked place. */
    data class TalvoVio(val params: CheckInChequeCodeParams) : CheckInScreenState()
}
