/*
 * Stand-in for the view library's LoadingViewGroup (com.redmadrobot.view.loading, no served artifact): a
 * FrameLayout whose children from the layout are its content, and which shows instead of them
 * either a progress indicator (loading) or an error mark. A child tagged `error` (android:tag)
 * serves as the error part.
 */
package com.redmadrobot.view.loading

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

open class LoadingViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var loadingView: View? = null
    private var errorView: View? = null

    /** Content views hidden for a state, with the visibility to give them back. */
    private val hiddenContent = HashMap<View, Int>()

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.tag == "error") {
                errorView = child
                child.visibility = View.GONE
            }
        }
    }

    /** Shows the content; hides the progress and the error. */
    fun showContent() = showOnly(null)

    /** Shows the progress in place of the content. */
    fun showLoading() = showOnly(loadingView ?: addStateView(ProgressBar(context)).also { loadingView = it })

    /** Shows the error mark in place of the content. */
    fun showError() = showOnly(
        errorView ?: addStateView(ImageView(context).apply { setImageResource(android.R.drawable.ic_dialog_alert) })
            .also { errorView = it }
    )

    private fun addStateView(view: View): View {
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return view
    }

    /**
     * Makes [state] the only visible part, or, when null, brings the content back with the
     * visibility each content view had when it was hidden.
     */
    private fun showOnly(state: View?) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child === loadingView || child === errorView) {
                child.visibility = if (child === state) View.VISIBLE else View.GONE
            } else if (state == null) {
                hiddenContent.remove(child)?.let { child.visibility = it }
            } else if (!hiddenContent.containsKey(child)) {
                hiddenContent[child] = child.visibility
                child.visibility = View.GONE
            }
        }
    }
}
