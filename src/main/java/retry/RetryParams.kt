package retry

import com.redmadrobot.plazius.model.app_logic.order.ChequeCode
import java.io.Serializable

/** What a timed-out cheque code activation needs to be sent again: the cheque code itself. */
data class RetryParams(val talvoVio: ChequeCode) : Serializable
