/*
 * Abstract row that inflates a subclass-chosen layout holding a left and a right TextView. XML
 * attributes set the initial texts, the trailing icons and a shared text appearance. Public
 * setters change the same views later.
 */
package review

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import app.ids.StyleableAttrs
import ru.evnovel.client.R

abstract class DualTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {

    abstract val resourceId: Int

    init {
        // resourceId is read here, during this class's construction and before subclass
        // initializers run, so a subclass must return it from a getter; a stored property would
        // still be 0 at this point.
        LayoutInflater.from(context).inflate(resourceId, this, true)

        attrs?.let {
            // Styleable indices as used here: 0 is the text appearance, 1 the left icon, 2 the
            // left text, 3 the right icon, 4 the right text.
            context.obtainStyledAttributes(it, StyleableAttrs.DualTextView).apply {
                try {
                    getText(2)?.also {
                        findViewById<TextView>(R.id.left_text).text = it.toString()
                    }
                    // The icon goes in the end slot; a resource id of 0 leaves that slot without a
                    // drawable.
                    findViewById<TextView>(R.id.left_text).setCompoundDrawablesWithIntrinsicBounds(0, 0, getResourceId(1, 0), 0)
                    getText(4)?.also {
                        findViewById<TextView>(R.id.right_text).text = it.toString()
                    }
                    findViewById<TextView>(R.id.right_text).setCompoundDrawablesWithIntrinsicBounds(0, 0, getResourceId(3, 0), 0)
                    setTextAppereance(getResourceId(
                            0,
                            0))
                } finally {
                    // Recycling in finally returns the typed array even if a lookup throws.
                    recycle()
                }
            }
        }
    }

    fun setLeftIcon(iconResId: Int) {
        findViewById<TextView>(R.id.left_text).setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0)
    }

    fun setLeftText(value: String) {
        findViewById<TextView>(R.id.left_text).text = value
    }

    fun setRightIcon(iconResId: Int) {
        findViewById<TextView>(R.id.right_text).setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0)
    }

    fun setRightText(value: String) {
        findViewById<TextView>(R.id.right_text).text = value
    }

    fun setTextAppereance(style: Int) {
        // 0 means no style was given, so the current appearance is kept.
        if (style == 0) return

        listOfNotNull(findViewById<TextView>(R.id.left_text), findViewById<TextView>(R.id.right_text)).forEach {
            TextViewCompat.setTextAppearance(it, style)
        }
    }
}
