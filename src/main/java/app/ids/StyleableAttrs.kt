package app.ids

import ru.evnovel.client.R

/**
 * The attribute sets of the app's custom views (`R.styleable.*` under the names the views use);
 * each view reads its attributes by their index in its set.
 */
object StyleableAttrs {

    val roundedCornersFrameLayout: IntArray = R.styleable.RoundedCornersFrameLayout

    val DualTextView: IntArray = R.styleable.DualTextView

    val CircleProgressView: IntArray = R.styleable.CircleProgressView

    val ChequeEditText: IntArray = R.styleable.ChequeEditText

    val CheckBottomBorderView: IntArray = R.styleable.CheckBottomBorderView

    val AvatarView: IntArray = R.styleable.AvatarView
}
