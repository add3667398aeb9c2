package ru.evnovel.guestapp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

/**
 * A layout that shows one state of a screen part at a time: its content (the children from the
 * layout), loading (a progress indicator), stub (an error mark, shown when the data could not be
 * had) or empty (shown when there is no data). A child tagged `loading`, `stub` or `empty`
 * (android:tag) serves as that state; otherwise a plain one is made when first needed.
 */
class StateViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val stateViews = HashMap<String, View>()

    /** Content views hidden for a state, with the visibility to give them back. */
    private val hiddenContent = HashMap<View, Int>()

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val tag = child.tag as? String
            if (tag == STATE_LOADING || tag == STATE_STUB || tag == STATE_EMPTY) {
                stateViews[tag] = child
                child.visibility = View.GONE
            }
        }
    }

    /** Shows the content; hides every state view. */
    fun showContent() = showOnly(null)

    /** Shows the progress in place of the content. */
    fun showLoading() = showOnly(stateView(STATE_LOADING) { ProgressBar(context) })

    /** Shows the stub (an error mark) in place of the content. */
    fun showStub() = showOnly(
        stateView(STATE_STUB) {
            ImageView(context).apply { setImageResource(android.R.drawable.ic_dialog_alert) }
        }
    )

    /** Shows the empty state in place of the content. */
    fun showEmpty() = showOnly(
        stateView(STATE_EMPTY) {
            ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_info_details) }
        }
    )

    private fun stateView(state: String, create: () -> View): View =
        stateViews.getOrPut(state) {
            create().also {
                it.tag = state
                addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
        }

    /**
     * Makes [state] the only visible part, or, when null, brings the content back with the
     * visibility each content view had when it was hidden.
     */
    private fun showOnly(state: View?) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (stateViews.containsValue(child)) {
                child.visibility = if (child === state) View.VISIBLE else View.GONE
            } else if (state == null) {
                hiddenContent.remove(child)?.let { child.visibility = it }
            } else if (!hiddenContent.containsKey(child)) {
                hiddenContent[child] = child.visibility
                child.visibility = View.GONE
            }
        }
    }

    private companion object {
        const val STATE_LOADING = "loading"
        const val STATE_STUB = "stub"
        const val STATE_EMPTY = "empty"
    }
}
