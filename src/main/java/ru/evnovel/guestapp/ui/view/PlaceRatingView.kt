package ru.evnovel.guestapp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * A place's rating as a star and one decimal, e.g. "★ 4.7"; hidden when the place has no rating.
 */
class PlaceRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setRating(rating: Double?) {
        if (rating == null || rating <= 0.0) {
            visibility = View.GONE
            return
        }
        text = String.format(Locale.US, "\u2605 %.1f", rating)
        visibility = View.VISIBLE
    }
}
