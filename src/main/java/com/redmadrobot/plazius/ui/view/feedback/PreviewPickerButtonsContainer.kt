/*
 * Keeps the images list, the running imageSize total and the row of preview buttons in step.
 * addImage and removeImage change the view, the list entry and the total together, and the delete
 * callback on every button finds its position with indexOfChild. needsAddButton remembers when the
 * trailing add button was turned into a preview.
 */
package com.redmadrobot.plazius.ui.view.feedback

import android.animation.LayoutTransition
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.LinearLayout
import com.redmadrobot.plazius.model.app.feedback.ImageInfo
import widget.SwitcherImageButton
import java.io.File
import ru.evnovel.client.R

/**
 * Row of image previews with one add button at the end. Images and their buttons are both inserted
 * at index 0 (a fourth image at the end), so a child's index is also its index in images.
 */
class PreviewPickerButtonsContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val imageMargin = context.resources.getDimension(R.dimen.dimen_8dp).toInt()
    private val images = mutableListOf<ImageInfo>()
    /**
     * True while the trailing add button is showing the fourth image; removeImage reads it to put
     * an add button back at the end.
     */
    private var needsAddButton = false

    var addClickListener: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        // Animates children as they are inserted and removed.
        layoutTransition = LayoutTransition()
        addAddButton()
    }

    private fun addAddButton() {
        val addButton = createImageButton()
        addView(addButton)
    }

    /**
     * Removing index 1 from C, B, A, D drops B and leaves C, A, D; because needsAddButton was set,
     * a new add button is then appended after D.
     */
    private fun removeImage(index: Int) {
        removeViewAt(index)
        imagesSize -= images[index].imageSize
        images.removeAt(index)
        if (needsAddButton) {
            addAddButton()
            needsAddButton = false
        }
    }

    private fun createImageButton(): SwitcherImageButton {
        return SwitcherImageButton(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
                .apply { rightMargin = imageMargin }

            setClickListenerToAddImageButton { addClickListener?.invoke() }
            setClickListenerToDeleteImageButton { removeImage(this@PreviewPickerButtonsContainer.indexOfChild(it)) }
        }
    }

    /**
     * Hands out the backing list itself, so callers see later additions and removals.
     */
    fun getImagesPaths(): List<ImageInfo> = images
    private var imagesSize = 0L

    var sizeImagesObserver: (() -> Unit)? = null

    fun addImage(imageInfo: ImageInfo) {
        imagesSize += imageInfo.imageSize
        // The first three images go to index 0, matching the button inserted at child 0: adding A,
        // B, C gives C, B, A before the add button. A fourth image, D, lands at index 3.
        images.add(if (images.size < 3) 0 else images.size, imageInfo)
        if (images.size < 4) {
            val button = createImageButton()
            button.setImage(Uri.fromFile(File(imageInfo.path)))
            addView(button, 0)
        } else {
            // Limit reached: the add button at the end now shows this image
            val button = getChildAt(childCount - 1) as SwitcherImageButton
            button.setImage(Uri.fromFile(File(imageInfo.path)))
            needsAddButton = true
        }
    }
}
