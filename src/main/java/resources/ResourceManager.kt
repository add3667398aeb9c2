package resources

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject

/**
 * Gives presenters, use cases and repositories the app's resources, assets and files without
 * holding a screen's Context. It keeps the application context only.
 */
class ResourceManager @Inject constructor(context: Context) {

    private val context: Context = context.applicationContext ?: context

    fun getString(@StringRes id: Int): String = context.getString(id)

    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String =
        context.getString(id, *formatArgs)

    fun getStringArray(@ArrayRes id: Int): Array<String> = context.resources.getStringArray(id)

    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    /**
     * The resource ids an array resource lists (e.g. an array of drawables), 0 for an entry that is
     * no resource.
     */
    fun getIntArray(@ArrayRes id: Int): IntArray {
        val array = context.resources.obtainTypedArray(id)
        try {
            return IntArray(array.length()) { array.getResourceId(it, 0) }
        } finally {
            array.recycle()
        }
    }


    /**
     * Throws when the drawable does not exist, like Resources.getDrawable.
     */
    fun getDrawable(@DrawableRes id: Int): Drawable =
        requireNotNull(ContextCompat.getDrawable(context, id)) { "No drawable $id" }

    /**
     * Decodes a bitmap resource. A vector drawable, which BitmapFactory cannot decode, is drawn
     * into a bitmap of its intrinsic size.
     */
    fun getBitmap(@DrawableRes id: Int): Bitmap {
        BitmapFactory.decodeResource(context.resources, id)?.let { return it }
        val drawable = getDrawable(id)
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.coerceAtLeast(1),
            drawable.intrinsicHeight.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = android.graphics.Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * The app's version name, as the store shows it.
     */
    fun getAppVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    /**
     * Reads a whole file of the app's assets as UTF-8 text.
     */
    fun readAsset(fileName: String): String =
        context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }

    /**
     * The MIME type of a content or file Uri; a file's type comes from its extension. An unknown
     * type gives "application/octet-stream".
     */
    fun getMimeType(uri: Uri): String {
        val type = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.getType(uri)
        } else {
            val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
        }
        return type ?: DEFAULT_MIME_TYPE
    }

    /**
     * Scales the image at the path down to at most [MAX_IMAGE_SIDE] pixels on its longer side and
     * writes it as a JPEG into the cache folder. The original file is left as it is; an image
     * that cannot be decoded is returned unchanged.
     */
    fun compressImage(path: String): File {
        val source = File(path)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sampleSize = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_IMAGE_SIDE) {
            sampleSize *= 2
        }
        val decoded = BitmapFactory.decodeFile(
            path,
            BitmapFactory.Options().apply { inSampleSize = sampleSize }
        ) ?: return source
        val longerSide = maxOf(decoded.width, decoded.height)
        val bitmap = if (longerSide > MAX_IMAGE_SIDE) {
            Bitmap.createScaledBitmap(
                decoded,
                (decoded.width.toLong() * MAX_IMAGE_SIDE / longerSide).toInt().coerceAtLeast(1),
                (decoded.height.toLong() * MAX_IMAGE_SIDE / longerSide).toInt().coerceAtLeast(1),
                true
            ).also { if (it !== decoded) decoded.recycle() }
        } else {
            decoded
        }
        val target = File(context.cacheDir, "compressed_${source.nameWithoutExtension}.jpg")
        FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        bitmap.recycle()
        return target
    }

    private companion object {
        const val DEFAULT_MIME_TYPE = "application/octet-stream"
        const val MAX_IMAGE_SIDE = 1920
        const val JPEG_QUALITY = 80
    }
}
