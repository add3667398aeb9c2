package utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

/**
 * Loads the image at [url] (a web or `file:///android_asset/` address) as a bitmap and hands it to
 * [onLoaded] on the main thread; nothing is called when it cannot be loaded.
 */
fun Context.loadBitmap(url: String, onLoaded: (Bitmap) -> Unit) {
    Glide.with(this)
        .load(url)
        .asBitmap()
        .into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {
                onLoaded(resource)
            }
        })
}

/**
 * Opens the PDF document at [uri] in an app that shows PDFs; [onError] runs when there is none.
 */
fun openPdf(context: Context, uri: Uri, onError: () -> Unit) {
    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        onError()
    }
}

/** Opens [uri] in the app that handles it; [onError] runs when there is none. */
fun Context.openUriView(uri: Uri, onError: () -> Unit) = app.rx.ActivityNavigator.openUri(this, uri, onError)

/**
 * Opens this app's page in the store app, or on the store's web site when no store app is
 * installed.
 */
fun openStorePage(context: Context) {
    val packageName = context.packageName
    try {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    } catch (e: ActivityNotFoundException) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
