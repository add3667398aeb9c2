package utils

import android.widget.ImageView
import ru.evnovel.client.R

/**
 * Makes this the toolbar's back icon (the screens then set what a tap on it does).
 */
fun ImageView.setupToolbarIcon() {
    setImageResource(R.drawable.ic_back_black)
}

/** Opens the notification settings of the app; the result comes back with [requestCode]. */
fun openAppNotificationSettings(activity: android.app.Activity, requestCode: Int) =
    app.rx.ActivityNavigator.openNotificationSettings(activity, requestCode)
