package app.errors

import com.redmadrobot.plazius.model.analytics.CrashReporter
import resources.ResourceManager
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.utils.getErrorMessage

/**
 * Turns an error of the check-in and order flows into the text shown to the guest and the way it
 * is shown: table errors (not found, busy) in a table dialog, other check-in and order errors in a
 * dialog, everything else as a plain message.
 */
object ErrorMapper {

    private const val TAG = "ErrorMapper"

    /** The message to show and how to show it. */
    data class ErrorResult(val type: ErrorType, val message: String)

    fun map(
        throwable: Throwable,
        resourceManager: ResourceManager,
        crashReporter: CrashReporter
    ): ErrorResult {
        val message = throwable.getErrorMessage(resourceManager, crashReporter, TAG)
        val type = when (throwable) {
            is XException.CheckInException.TableNotFoundException,
            is XException.CheckInException.TableBusyException -> ErrorType.TableDialog
            is XException.CheckInException,
            is XException.OrderException -> ErrorType.Dialog
            else -> ErrorType.Common
        }
        return ErrorResult(type, message)
    }
}
