package utils

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView

/** The view the activity's content is set into (android.R.id.content), if it has one yet. */
fun contentRoot(activity: Activity): ViewGroup? = activity.findViewById(android.R.id.content)

/** Makes a one-line text that does not fit scroll along endlessly instead of being cut. */
fun TextView.marquee() {
    isSingleLine = true
    ellipsize = TextUtils.TruncateAt.MARQUEE
    marqueeRepeatLimit = -1
    isSelected = true
}
