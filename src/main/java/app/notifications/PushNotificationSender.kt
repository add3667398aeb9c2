/*
 * Shows push messages as system notifications that open the start screen, and reports whether
 * notifications are enabled. On Android O and later the constructor registers one high-importance
 * channel, and every notification built here is posted to it by its id. The lazily resolved color
 * is shared by the channel light and each notification. Each notification uses a time-derived
 * integer as both its pending-intent request code and its notification id.
 */
package app.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.redmadrobot.plazius.model.app.Push
import common.PushSender
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.features.start.StartActivity
import utils.ViewUtils

class PushNotificationSender(
    val context: Context,
    private val resourceManager: ResourceManager
) : PushSender {

    companion object {

        private const val PRIMARY_CHANNEL_ID = "PRIMARY_CHANNEL_ID"
    }

    private val notificationColor by lazy {
        ViewUtils.getColorCompat(
            context,
            R.color.notification_icon
        )
    }

    init {
        // Channels exist only from API 26; on older versions the compat builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager: NotificationManager = getNotificationManager(context)

            val channel = NotificationChannel(
                PRIMARY_CHANNEL_ID,
                context.getString(R.string.notification_primary_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.lightColor = notificationColor
            channel.description = context.getString(R.string.notification_primary_channel_description)

            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun getNotificationManager(context: Context): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun showNotification(push: Push) {
        val intent = StartActivity.getIntent(context, push)
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // makes the tapped notification replace any existing task stack.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        // Truncating nanoTime to Int gives successive pushes distinct request codes and ids in the
        // usual case, so each push gets its own notification rather than replacing an earlier one.
        // An equal value would overwrite the earlier one.
        val uniqueInt = System.nanoTime().toInt()
        val pendingIntent = PendingIntent.getActivity(
            context, uniqueInt, intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val title = resourceManager.getString(R.string.app_name)
        val alert = push.alert
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // BigTextStyle repeats the alert so long text can expand past one line, and auto-cancel
        // dismisses the notification once it is tapped.
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, PRIMARY_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_push_small_icon)
                .setContentTitle(title)
                .setContentText(alert)
                .setColor(notificationColor)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)
                .setStyle(NotificationCompat.BigTextStyle().bigText(alert))
        val notificationManagerCompat: NotificationManagerCompat = NotificationManagerCompat.from(context)
        notificationManagerCompat.notify(uniqueInt, notificationBuilder.build())
    }

    override fun areNotificationsEnabled(): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
