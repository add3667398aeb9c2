/*
 * Lays out the feed's coach mark in code, with no layout file: the three child views are created
 * as fields, stacked in init, and filled only through the three setters, which may be called in
 * any order after construction.
 */
package coachview

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import extensions.dpToPx
import ru.evnovel.client.R

/**
 * The feed's coach mark: a picture, a title and a description in the middle of a darkened screen.
 */
class FeedCoachView(context: Context) : LinearLayout(context) {

    private val coachImage = ImageView(context)

    private val coachTitle = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 20f
        setTextColor(ContextCompat.getColor(context, R.color.coach_text))
    }

    private val coachDescription = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 16f
        setTextColor(ContextCompat.getColor(context, R.color.coach_text))
    }

    /**
     * The order of the addView calls sets the order on screen: image, then title, then
     * description, each text spaced from the one above by its top margin.
     */
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The background covers the whole view, padding included, so the dark layer reaches past
        // the centred content.
        setBackgroundColor(ContextCompat.getColor(context, R.color.black_87pc))
        setPadding(dpToPx(32), dpToPx(32), dpToPx(32), dpToPx(32))
        addView(coachImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(coachTitle, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = dpToPx(16)
        })
        addView(coachDescription, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = dpToPx(8)
        })
    }

    /**
     * A null drawable, title or description empties that part.
     */
    fun setCoachImageDrawable(drawable: Drawable?) {
        coachImage.setImageDrawable(drawable)
    }

    fun setCoachTitle(title: CharSequence?) {
        coachTitle.text = title
    }

    fun setCoachDescription(description: CharSequence?) {
        coachDescription.text = description
    }
}
