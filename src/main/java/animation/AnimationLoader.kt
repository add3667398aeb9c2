package animation

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes

/**
 * Loads view animations from the app's anim resources.
 */
object AnimationLoader {

    /** The animation [id], ready to start on a view. */
    fun load(context: Context, @AnimRes id: Int): Animation = AnimationUtils.loadAnimation(context, id)
}
