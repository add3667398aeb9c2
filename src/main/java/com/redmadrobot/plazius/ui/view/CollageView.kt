package com.redmadrobot.plazius.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import extensions.dpToPx

/**
 * A row of a place's first photos, side by side with equal widths ([MAX_IMAGES] at most). A tap
 * on a photo passes its position in the list given to [setImages] to the click listener.
 */
class CollageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var imageClickListener: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    /** Replaces the shown photos with the first ones of [images]. */
    fun setImages(images: Array<String>) {
        removeAllViews()
        images.take(MAX_IMAGES).forEachIndexed { index, url ->
            val imageView = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setOnClickListener { imageClickListener?.invoke(index) }
            }
            addView(imageView, LayoutParams(0, dpToPx(IMAGE_HEIGHT_DP), 1f).apply {
                if (index > 0) marginStart = dpToPx(SPACING_DP)
            })
            Glide.with(context).load(url).centerCrop().into(imageView)
        }
    }

    /** [listener] gets the position of the tapped photo. */
    fun setImageClickListener(listener: (Int) -> Unit) {
        imageClickListener = listener
    }

    private companion object {
        const val MAX_IMAGES = 3
        const val IMAGE_HEIGHT_DP = 96
        const val SPACING_DP = 4
    }
}
