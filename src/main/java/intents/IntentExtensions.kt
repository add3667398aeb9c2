package intents

import android.content.Context
import android.content.Intent

/** True when some installed app can handle this intent, so startActivity will not throw. */
fun Intent.canResolve(context: Context): Boolean = resolveActivity(context.packageManager) != null
