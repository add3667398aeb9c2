package coachview

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.arellomobile.mvp.MvpDelegate
import extensions.dpToPx
import ru.evnovel.client.R

/**
 * A coach mark of the places map: a line of text and a button that fill the map's coach
 * container. [parentDelegate] is the Moxy delegate of the screen's coach dispatcher, the parent a
 * coach's own presenters would be bound to; the map coaches have none.
 */
abstract class MapCoachView(
    context: Context,
    @Suppress("unused") protected val parentDelegate: MvpDelegate<*>,
    @StringRes text: Int,
    @StringRes buttonText: Int
) : LinearLayout(context) {

    private val button = Button(context).apply { setText(buttonText) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(ContextCompat.getColor(context, R.color.black_87pc))
        setPadding(dpToPx(24), dpToPx(24), dpToPx(24), dpToPx(24))
        addView(TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color.coach_text))
            setText(text)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = dpToPx(16)
        })
    }

    /** Each call replaces the action the button runs. */
    protected fun setOnButtonClickListener(action: () -> Unit) {
        button.setOnClickListener { action() }
    }
}
