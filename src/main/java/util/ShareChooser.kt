package util

import android.content.Context
import android.content.Intent
import android.content.IntentSender

private const val TEXT_TYPE = "text/plain"

/** The plain-text share intent for [text]. */
private fun shareTextIntent(text: String? = null): Intent =
    Intent(Intent.ACTION_SEND).apply {
        type = TEXT_TYPE
        if (text != null) putExtra(Intent.EXTRA_TEXT, text)
    }

/**
 * The system chooser for sharing [text] as plain text; [callback] is told which app the user
 * picked (the chosen component comes in [Intent.EXTRA_CHOSEN_COMPONENT]).
 */
fun createChooserIntent(context: Context, text: String, callback: IntentSender): Intent =
    Intent.createChooser(shareTextIntent(text), null, callback)

/**
 * The names of the apps the share chooser offers for plain text, comma-separated, as the sharing
 * analytics records them.
 */
fun chooserSenderFor(context: Context): String {
    val packageManager = context.packageManager
    return packageManager.queryIntentActivities(shareTextIntent(), 0)
        .map { it.loadLabel(packageManager).toString() }
        .distinct()
        .joinToString(", ")
}
