package confetti

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ArrayRes
import androidx.annotation.IdRes

/**
 * Makes the confetti pieces of the success screens: one image a drawable of the array [source],
 * several times over, laid into the container [id] at the emitter [view] and hidden until
 * [ConfettiAnimationController.start] throws them.
 */
object ConfettiFactory {

    /** How many pieces are made of each drawable. */
    private const val PIECES_PER_DRAWABLE = 8

    fun create(context: Context, view: View, @IdRes id: Int, @ArrayRes source: Int): List<View> {
        val container = view.rootView.findViewById<ViewGroup>(id) ?: return emptyList()
        val drawables = context.resources.obtainTypedArray(source)
        val pieces = mutableListOf<View>()
        try {
            repeat(PIECES_PER_DRAWABLE) {
                for (index in 0 until drawables.length()) {
                    val piece = ImageView(context).apply {
                        setImageDrawable(drawables.getDrawable(index))
                        visibility = View.INVISIBLE
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                    container.addView(piece)
                    pieces.add(piece)
                }
            }
        } finally {
            drawables.recycle()
        }
        // The pieces start where the emitter is once the container is laid out.
        container.post {
            pieces.forEach { piece ->
                piece.x = view.x + view.width / 2f - piece.width / 2f
                piece.y = view.y + view.height / 2f - piece.height / 2f
            }
        }
        return pieces
    }

    /** Same as [create]. */
    fun createConfetti(context: Context, view: View, @IdRes id: Int, @ArrayRes source: Int): List<View> =
        create(context, view, id, source)
}
