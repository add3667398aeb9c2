package app.rx

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.DrawableRequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Context helpers.
 */
object ContextUtils {

    /** The activity [context] belongs to, unwrapping context wrappers; null when there is none. */
    fun findActivity(context: Context): Activity? = context.getActivity()

    /** Prepares a list whose size does not change with its content, so item changes skip a relayout. */
    fun prepare(list: RecyclerView) {
        list.setHasFixedSize(true)
    }

    /** How list pictures are cached: both the source and the resized image are kept on disk. */
    fun imageOptions(): DiskCacheStrategy = DiskCacheStrategy.ALL

    /** The options of a list picture's request, to be applied to it with `apply`. */
    fun imageRequestOptions(): DrawableRequestBuilder<String>.() -> Unit = {
        diskCacheStrategy(imageOptions())
    }

    /** Sets a tappable list card up: the touch ripple is drawn over its content, keeping its background. */
    fun applyItemLayout(view: View) {
        val value = TypedValue()
        if (view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            view.foreground = ContextCompat.getDrawable(view.context, value.resourceId)
        }
    }
}
