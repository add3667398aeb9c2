package ru.evnovel.guestapp.utils

import android.graphics.Bitmap
import android.widget.ImageView
import app.rx.OrganizationLogoTarget
import androidx.annotation.DrawableRes
import com.bumptech.glide.DrawableRequestBuilder
import com.bumptech.glide.Glide

/**
 * Loads the picture at [url] into this view; [placeholder] (none when 0) is shown while it loads
 * and when there is no picture or it fails.
 */
fun ImageView.loadImage(url: String?, @DrawableRes placeholder: Int = 0) {
    val request = Glide.with(context).load(url)
    if (placeholder != 0) {
        request.placeholder(placeholder).error(placeholder)
    }
    request.into(this)
}

/**
 * Loads the picture at [url] as a bitmap into this logo target; [placeholder] is shown while it
 * loads and when there is no picture or it fails.
 */
fun OrganizationLogoTarget<Bitmap>.loadImage(url: String?, @DrawableRes placeholder: Int) {
    Glide.with(view.context)
        .load(url)
        .asBitmap()
        .placeholder(placeholder)
        .error(placeholder)
        .into(this)
}

/**
 * Loads the picture at [url] into this view, cropped to fill it at the view's own size (Glide
 * waits for the view to be laid out); [options] add to the request, e.g. its placeholder.
 */
fun ImageView.loadImageWithResize(url: String?, options: DrawableRequestBuilder<String>.() -> Unit = {}) {
    Glide.with(context)
        .load(url)
        .centerCrop()
        .apply(options)
        .into(this)
}
