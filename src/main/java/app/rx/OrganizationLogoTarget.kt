package app.rx

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.SizeReadyCallback

/**
 * A Glide target that shows a place's logo in [view] as a circle of the size [sizeRes] names: the
 * image is loaded at that size, whatever the view's own bounds, and drawn round. It takes a bitmap
 * (an `asBitmap()` request) or a drawable (a plain one); a drawable that holds no bitmap is shown
 * as it is.
 */
class OrganizationLogoTarget<Z>(
    view: ImageView,
    @DimenRes private val sizeRes: Int
) : ImageViewTarget<Z>(view) {

    override fun getSize(cb: SizeReadyCallback) {
        val size = view.resources.getDimensionPixelSize(sizeRes)
        cb.onSizeReady(size, size)
    }

    override fun setResource(resource: Z?) {
        val bitmap = when (resource) {
            is Bitmap -> resource
            is BitmapDrawable -> resource.bitmap
            else -> null
        }
        if (bitmap != null) {
            view.setImageDrawable(
                RoundedBitmapDrawableFactory.create(view.resources, bitmap).apply { isCircular = true }
            )
        } else {
            view.setImageDrawable(resource as? Drawable)
        }
    }
}
