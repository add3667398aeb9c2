package app.rx

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.request.target.BitmapImageViewTarget

/**
 * Shows a place's logo loaded as a bitmap in [imageView] as a circle of the size [sizeRes]
 * (placeholder and error images are shown as given).
 */
class OrganizationLogoTarget(
    private val imageView: ImageView,
    @DimenRes private val sizeRes: Int
) : BitmapImageViewTarget(imageView) {

    override fun setResource(resource: Bitmap?) {
        if (resource == null) {
            super.setResource(null)
            return
        }
        val size = imageView.resources.getDimensionPixelSize(sizeRes)
        val scaled = if (resource.width == size && resource.height == size) {
            resource
        } else {
            Bitmap.createScaledBitmap(resource, size, size, true)
        }
        val logo = RoundedBitmapDrawableFactory.create(imageView.resources, scaled)
        logo.isCircular = true
        imageView.setImageDrawable(logo)
    }
}
