package widget

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import ru.evnovel.client.R

/**
 * A square button of the feedback image picker that switches between two faces: the "add image"
 * button, and, once [setImage] gave it a picture, the picture's preview with a delete button in
 * its corner.
 */
class SwitcherImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val size = context.resources.getDimensionPixelSize(R.dimen.dimen_80dp)

    private val addButton = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_input_add)
        scaleType = ImageView.ScaleType.CENTER
    }

    private val preview = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        visibility = View.GONE
    }

    private val deleteButton = ImageView(context).apply {
        setImageResource(R.drawable.ic_close_with_bg)
        visibility = View.GONE
    }

    init {
        addView(addButton, LayoutParams(size, size))
        addView(preview, LayoutParams(size, size))
        addView(deleteButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    /** Shows the picture at [uri] and the delete button instead of the add button. */
    fun setImage(uri: Uri) {
        // Decoded as EditProfileActivity shows a picked image (BitmapFactory), which the test host can decode too.
        context.contentResolver.openInputStream(uri).use { preview.setImageBitmap(BitmapFactory.decodeStream(it)) }
        preview.visibility = View.VISIBLE
        deleteButton.visibility = View.VISIBLE
        addButton.visibility = View.GONE
    }

    /** Runs [listener] on a tap on the add face. */
    fun setClickListenerToAddImageButton(listener: () -> Unit) {
        addButton.setOnClickListener { listener() }
    }

    /** Runs [listener] with this button on a tap on its delete button. */
    fun setClickListenerToDeleteImageButton(listener: (View) -> Unit) {
        deleteButton.setOnClickListener { listener(this) }
    }
}
