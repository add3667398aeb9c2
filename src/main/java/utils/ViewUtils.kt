package utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

/**
 * Small helpers for views: visibility, optional values, resources, paddings and the window.
 */
object ViewUtils {

    //region Visibility
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    /**
     * Removes the view from the layout (GONE).
     */
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /**
     * VISIBLE when [visible], otherwise GONE.
     */
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun isVisible(view: View): Boolean = view.visibility == View.VISIBLE
    //endregion

    //region Optional values
    /**
     * With a value, shows [container] and passes the value to [bind]; without one, hides the
     * container and calls [configureDefaultState].
     */
    fun <T : Any> bindOptional(
        container: View,
        value: T?,
        bind: (T) -> Unit,
        configureDefaultState: () -> Unit
    ) {
        if (value != null) {
            show(container)
            bind(value)
        } else {
            hide(container)
            configureDefaultState()
        }
    }

    /**
     * [bindOptional] for an amount of money: the container shows only when there is an amount.
     */
    fun <T : Any> bindOptionalAmount(
        container: View,
        amount: T?,
        bindText: (T) -> Unit,
        configureDefaultState: () -> Unit
    ) = bindOptional(container, amount, bindText, configureDefaultState)

    /**
     * With a text, shows [textView] and passes the text to [bind]; without one, hides the view.
     */
    fun bindText(textView: TextView, text: String?, bind: (String) -> Unit) {
        if (text != null) {
            show(textView)
            bind(text)
        } else {
            hide(textView)
        }
    }
    //endregion

    //region Resources
    fun getString(view: View, @StringRes id: Int): String = view.context.getString(id)

    fun getColorCompat(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    /**
     * Throws when the drawable does not exist.
     */
    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable =
        requireNotNull(ContextCompat.getDrawable(context, id)) { "No drawable $id" }

    fun getDrawable(view: View, @DrawableRes id: Int): Drawable = getDrawable(view.context, id)

    fun colorDrawable(view: View, @ColorRes id: Int): ColorDrawable =
        ColorDrawable(getColorCompat(view.context, id))

    fun setBackgroundColorRes(view: View, @ColorRes id: Int) {
        view.setBackgroundColor(getColorCompat(view.context, id))
    }

    /**
     * Gives the view the theme's borderless ripple as its background.
     */
    fun applyRipple(view: View) {
        val value = TypedValue()
        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)
        view.setBackgroundResource(value.resourceId)
    }

    /**
     * Tints the toolbar's navigation and overflow icons with the color.
     */
    fun applyTint(toolbar: Toolbar, @ColorRes id: Int) {
        val color = getColorCompat(toolbar.context, id)
        toolbar.navigationIcon?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        toolbar.overflowIcon?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
    //endregion

    //region Measures
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * The status bar's height from the system dimension; 0 when the system has none.
     */
    fun getStatusBarHeight(resources: Resources): Int {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * The height the text takes when laid out with the paint in the given width.
     */
    fun measureTextHeight(text: String, paint: TextPaint, width: Int): Int {
        val layout = StaticLayout.Builder
            .obtain(text, 0, text.length, paint, width.coerceAtLeast(0))
            .build()
        return layout.height
    }

    fun getChildren(parent: ViewGroup): List<View> = (0 until parent.childCount).map(parent::getChildAt)

    fun setTopPadding(view: View, top: Int) {
        view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    }

    fun setBottomPadding(view: View, bottom: Int) {
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
    }
    //endregion

    //region Window
    /**
     * Lays the activity out under the status bar, which gets the color [statusBarColor] gives
     * for the window.
     */
    fun setupWindow(activity: Activity, statusBarColor: (Window) -> Int) =
        setupWindowInsets(activity, true, statusBarColor)

    /**
     * Gives the status bar the color [statusBarColor] gives for the window, with dark icons on
     * a light color. With [drawUnderStatusBar] the content is laid out under the status bar.
     */
    fun setupWindowInsets(activity: Activity, drawUnderStatusBar: Boolean, statusBarColor: (Window) -> Int) {
        val window = activity.window
        val color = statusBarColor(window)
        window.statusBarColor = color
        var flags = window.decorView.systemUiVisibility
        flags = if (drawUnderStatusBar) {
            flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            flags and (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN).inv()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = if (isLight(color)) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
        window.decorView.systemUiVisibility = flags
    }

    /**
     * Hides the keyboard when the touch falls outside [view].
     */
    fun hideKeyboardOnTouchOutside(view: View, event: MotionEvent) {
        val bounds = Rect()
        view.getGlobalVisibleRect(bounds)
        if (!bounds.contains(event.rawX.toInt(), event.rawY.toInt())) {
            KeyboardUtils.hideKeyboard(view)
        }
    }
    //endregion

    private fun isLight(color: Int): Boolean {
        val luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
        return Color.alpha(color) > 0 && luminance > 0.5
    }
}

/** This many density-independent pixels in pixels, as a float (for elevations and offsets). */
fun Int.dpf(): Float = extensions.dpToPxFloat(this)
