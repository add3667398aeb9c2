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

/**
 * Makes this button the toolbar's back button: the back icon beside its word (the screens then set
 * what a tap on it does).
 */
fun com.google.android.material.button.MaterialButton.styleButton() {
    setIconResource(R.drawable.ic_back_black)
}

/** Tints the toolbar's navigation (back) icon with the colour [colorRes]; a copy is tinted. */
fun tintNavigationIcon(toolbar: androidx.appcompat.widget.Toolbar, @androidx.annotation.ColorRes colorRes: Int) {
    val icon = toolbar.navigationIcon ?: return
    toolbar.navigationIcon = androidx.core.graphics.drawable.DrawableCompat.wrap(icon.mutate()).also {
        androidx.core.graphics.drawable.DrawableCompat.setTint(
            it,
            androidx.core.content.ContextCompat.getColor(toolbar.context, colorRes)
        )
    }
}
