package app.rx

import android.content.Intent
import com.redmadrobot.plazius.App

/** True when an installed app can handle [intent]. */
fun ActivityNavigator.canHandle(intent: Intent): Boolean =
    intent.resolveActivity(App.instance.packageManager) != null

/** Same as [canHandle]. */
fun ActivityNavigator.canResolve(intent: Intent): Boolean = canHandle(intent)
