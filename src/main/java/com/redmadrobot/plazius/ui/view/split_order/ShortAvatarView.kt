/*
 * Shows a round avatar with an optional counter badge and subtitle, inside a layout inflated in
 * init. The view is set up first from XML attributes, then through the public properties and
 * setAvatar. The image comes from a drawable resource, from a URL loaded by Glide, or from the
 * human-figure placeholder, and a fill color sits behind it. Init must find the child views before
 * it applies any attribute, because every property setter writes straight into those views.
 */
package com.redmadrobot.plazius.ui.view.split_order

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.redmadrobot.view.circle.CircleImageView
import com.bumptech.glide.Glide
import app.rx.allChildren
import app.rx.animateVisibilityChange
import app.rx.applyAlphaIf
import app.rx.getColor
import extensions.visibleOrGone
import ru.evnovel.client.R

class ShortAvatarView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Showing the counter gives the avatar an end margin of counterMargin so the badge has room,
     * and hiding it sets the margin back to 0. Any visibility animation still running is cancelled
     * before a new one starts, so two animations never act on the badge at once.
     */
    var showCounter = false
        set(value) {
            field = value
            counterText.visibleOrGone(value)
            counterAnimator?.cancel()
            counterAnimator = counterText.animateVisibilityChange(value)
            avatarImage.updateLayoutParams<ConstraintLayout.LayoutParams> {
                marginEnd = if (value) counterMargin else 0
            }
        }

    var counter = 0
        set(value) {
            field = value
            counterText.text = value.toString()
        }

    /**
     * A null subtitle sets the text to an empty string instead of leaving the previous text in
     * place.
     */
    var subtitle: String? = null
        set(value) {
            field = value
            subtitleText.text = value ?: ""
        }

    var showSubtitle = false
        set(value) {
            field = value
            subtitleText.visibleOrGone(value)
        }

    private val avatarImage: CircleImageView

    private val counterText: TextView
    private var counterAnimator: ValueAnimator? = null

    private val subtitleText: TextView

    /**
     * These fields keep the last values passed to the private setters. They are declared above
     * init, so their default initializers run first and don't overwrite what init sets.
     */
    private var avatarRes = 0

    private var avatarUrl: String? = null

    private var avatarBackgroundColorRes = 0

    private var avatarBackgroundColorInt = 0

    /**
     * Fallback avatar height and width when the XML gives neither.
     */
    private val avatarSize: Int = context.resources.getDimensionPixelSize(R.dimen.dimen_46dp)
    private val counterMargin: Int = context.resources.getDimensionPixelSize(R.dimen.dimen_6dp)

    private val defaultAvatarBackgroundColor = getColor(R.color.gray_zero)

    /**
     * The placeholder shows while the URL loads and also when the load fails.
     */
    private fun setAvatarUrl(url: String?) {
        avatarUrl = url
        Glide.with(context)
            .load(avatarUrl)
            .asBitmap()
            .centerCrop()
            .placeholder(R.drawable.ic_human_figure)
            .error(R.drawable.ic_human_figure)
            .into(avatarImage)
    }

    /**
     * Height comes first, then width. If the image has no layout params yet, the sizes are
     * dropped, but a layout pass is still requested.
     */
    private fun setAvatarSize(height: Int, width: Int) {
        avatarImage.layoutParams?.apply {
            this.width = width
            this.height = height
        }
        requestLayout()
    }

    private fun setAvatarBackgroundColorInt(color: Int) {
        avatarBackgroundColorInt = color
        avatarImage.setFillColor(color)
    }

    /**
     * A resource id of 0 means the attribute was not set and falls back to
     * defaultAvatarBackgroundColor. For example, XML without the background attribute makes
     * getResourceId(0, 0) return 0, which gives the default fill.
     */
    private fun setAvatarBackgroundColorRes(color: Int) {
        avatarBackgroundColorRes = color
        setAvatarBackgroundColorInt(if (color != 0) getColor(color) else defaultAvatarBackgroundColor)
    }

    /**
     * An id of 0 leaves the current image unchanged. Otherwise any Glide request on the image is
     * cleared first, so a pending URL load can't later replace the resource.
     */
    private fun setAvatarRes(res: Int) {
        avatarRes = res
        if (res == 0) return
        Glide.clear(avatarImage)
        avatarImage.setImageResource(avatarRes)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_short_avatar, this, true)
        avatarImage = findViewById(R.id.short_avatar_image)
        counterText = findViewById(R.id.short_avatar_counter)
        subtitleText = findViewById(R.id.short_avatar_title)

        // Index 1 is passed as the height and index 3 as the width, and each falls back to
        // avatarSize when missing. The finally block recycles the TypedArray even if reading an
        // attribute throws.
        var typedArray: TypedArray? = null
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShortAvatarView)
            // Attributes are read by their index in R.styleable.ShortAvatarView
            setAvatarSize(
                typedArray.getDimensionPixelSize(1, avatarSize),
                typedArray.getDimensionPixelSize(3, avatarSize),
            )
            showCounter = typedArray.getBoolean(4, false)
            showSubtitle = typedArray.getBoolean(6, false)
            // This goes through the setEnabled override below, so a view declared disabled in XML
            // starts out dimmed.
            isEnabled = typedArray.getBoolean(5, true)
            setAvatarBackgroundColorRes(typedArray.getResourceId(0, 0))
            setAvatarRes(typedArray.getResourceId(2, R.drawable.ic_human_figure))
        } finally {
            typedArray?.recycle()
        }
    }

    /**
     * A URL takes priority over a color. With both given, the color is ignored and the image loads
     * over the default fill. A color alone gives that fill behind the placeholder figure, and
     * neither gives the default fill with the placeholder.
     */
    fun setAvatar(avatarBackgroundColor: Int?, avatarUrl: String?) {
        when {
            avatarBackgroundColor == null && avatarUrl == null -> {
                setAvatarBackgroundColorInt(defaultAvatarBackgroundColor)
                setAvatarRes(R.drawable.ic_human_figure)
            }
            avatarUrl != null -> {
                setAvatarBackgroundColorInt(defaultAvatarBackgroundColor)
                setAvatarUrl(avatarUrl)
            }
            avatarBackgroundColor != null -> {
                setAvatarBackgroundColorInt(avatarBackgroundColor)
                setAvatarRes(R.drawable.ic_human_figure)
            }
        }
    }

    override fun setEnabled(value: Boolean) {
        super.setEnabled(value)
        // Dims every child except the subtitle while disabled
        allChildren().applyAlphaIf(0.3F) { !value && it.id != subtitleText.id }
    }

    companion object
}
