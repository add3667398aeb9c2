package push

import analytics.Analytics
import com.redmadrobot.plazius.model.analytics.CrashReporter
import common.PushSender
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ru.evnovel.guestapp.repository.notification.PushRepository

/**
 * Turns the payload of a received push message into a [com.redmadrobot.plazius.model.app.Push]
 * and shows it as a notification; a payload that cannot be read is reported and dropped.
 */
class ProcessPushUseCase(
    private val pushRepository: PushRepository,
    private val pushSender: PushSender,
    private val analytics: Analytics,
    private val crashReporter: CrashReporter
) {

    /**
     * @param pushJson the message data as JSON
     * @param appScheme the app's deep link scheme, for pushes that carry a deep link
     */
    fun process(pushJson: String, appScheme: String): Disposable =
        pushRepository.processPush(pushJson, appScheme)
            .subscribeOn(Schedulers.io())
            .subscribe(pushSender::showNotification, crashReporter::recordException)
}
