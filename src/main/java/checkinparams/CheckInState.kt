package checkinparams

import com.redmadrobot.plazius.dto.check_in.CheckInParams
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeParams
import com.redmadrobot.plazius.ui_data.check_in.CheckInRpkParams

/**
 * The check-in screen to open: the table number, the payment code (RPK) or the cheque code input,
 * each with its own arguments.
 */
sealed class CheckInState {

    data class Table(val params: CheckInParams) : CheckInState()

    data class Rpk(val params: CheckInRpkParams) : CheckInState()

    data class TalvoVio(val params: CheckInChequeCodeParams) : CheckInState()
}
