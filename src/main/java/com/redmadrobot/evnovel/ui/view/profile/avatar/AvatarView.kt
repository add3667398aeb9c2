/*
 * A profile header with a circular avatar, first and last name, an optional subtitle and an
 * optional camera button. The init block inflates the layout and applies the XML attributes for
 * avatar size and name visibility. After that, callers set names through setNames and the picture
 * through setAvatarUrl or setAvatarBitmap. They wire up the camera with showCameraButton and
 * setOnCameraClickListener.
 */
package com.redmadrobot.evnovel.ui.view.profile.avatar

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ids.StyleableAttrs
import app.ids.ViewIds
import extensions.gone
import extensions.shown
import extensions.visible
import com.redmadrobot.view.circle.CircleImageView
import com.bumptech.glide.Glide
import ru.evnovel.client.R
import clicks.throttleClick

class AvatarView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defAttrStyle: Int = 0
) : RelativeLayout(context, attr, defAttrStyle) {

    /**
     * Used for both height and width when the XML leaves either unset.
     */
    private val defaultAvatarSize = resources.getDimensionPixelSize(R.dimen.dimen_80dp)

    init {
        LayoutInflater.from(context).inflate(R.layout.profile_avatar_view_layout,this,true)

        val ta = context.obtainStyledAttributes(attr, StyleableAttrs.AvatarView)

        try {
            // индексы атрибутов: 0 — высота, 1 — ширина, 2 — видимость имени
            val height = ta.getDimensionPixelSize(0, defaultAvatarSize)
            val width = ta.getDimensionPixelSize(1, defaultAvatarSize)
            setNameIsVisible(ta.getBoolean(2, true))
            setAvatarSize(height, width)
        } finally {
            // Recycling in finally releases the TypedArray even when reading an attribute throws.
            ta.recycle()
        }
    }

    private fun setAvatarSize(height: Int, width: Int){
        val layoutParams = findViewById<CircleImageView>(ViewIds.profile_avatar_view_image).layoutParams
        // If the image has no layout params yet, its size stays unchanged, but a layout pass is
        // still requested.
        layoutParams?.apply {
            this.width = width
            this.height = height
        }

        requestLayout()
    }

    private fun onCameraClick(onCameraPressed: () -> (Unit), it: View) {
        // Each click passes through throttleClick before the caller's callback runs.
        throttleClick {
            onCameraPressed()
        }
    }

    private fun setLastName(lastName: String){
        // A blank or whitespace-only last name passes false to shown, which hides the field.
        findViewById<TextView>(ViewIds.profile_avatar_user_lastname).shown(!lastName.isBlank())
        findViewById<TextView>(ViewIds.profile_avatar_user_lastname).text = lastName
    }


    private fun setName(name: String){
        findViewById<TextView>(ViewIds.profile_avatar_firstname).shown(!name.isBlank())
        findViewById<TextView>(ViewIds.profile_avatar_firstname).text = name
    }

    private fun setNameIsVisible(isVisible: Boolean){
        with (findViewById<LinearLayout>(ViewIds.profile_avatar_name_container)) {
            if (isVisible) this.visible() else this.gone()
        }
    }

    private fun setSubtitle(subtitle: String){
        // This toggles between visible and gone directly, unlike the name fields, which use shown.
        if (subtitle.isBlank())
            findViewById<TextView>(ViewIds.profile_avatar_user_subtitle).gone()
        else findViewById<TextView>(ViewIds.profile_avatar_user_subtitle).visible()

        findViewById<TextView>(ViewIds.profile_avatar_user_subtitle).text = subtitle
    }


    fun setNames(name: String?, lastName: String?){
        //Если имя и фамилия не заданы, показываем заглушку
        if (name == null && lastName == null){
            setName(context.getString(R.string.profile_placeholder_name))
            setLastName("")
            setSubtitle(context.getString(R.string.profile_placeholder_name_subtitle))
        } else {
            setName(name ?: "")
            setLastName(lastName ?: "")
            setSubtitle("")
        }
    }


    fun showCameraButton(){
        findViewById<ImageView>(ViewIds.profile_avatar_view_camera).visible()
    }

    fun setAvatarBitmap(bitmap: Bitmap){
        findViewById<CircleImageView>(ViewIds.profile_avatar_view_image).setImageBitmap(bitmap)
    }


    fun setAvatarUrl(url: String){
        // The request follows the lifecycle of context. ic_user_avatar is shown while the image
        // loads and if the load fails, and dontAnimate skips the transition when the image
        // arrives.
        Glide.with(context)
            .load(url)
            .centerCrop()
            .dontAnimate()
            .placeholder(R.drawable.ic_user_avatar)
            .error(R.drawable.ic_user_avatar)
            .into(findViewById<CircleImageView>(ViewIds.profile_avatar_view_image))
    }


    fun setOnCameraClickListener(listener: () -> Unit){
        findViewById<ImageView>(ViewIds.profile_avatar_view_camera)
            .setOnClickListener {
                onCameraClick(listener, it)
            }
    }

}
