package extensions

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import android.content.res.ColorStateList
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import animation.FragmentAnimation

/** Shows [dialog] under [tag] over this activity. */
fun FragmentActivity.showDialogFragment(dialog: DialogFragment, tag: String) =
    addDialogFragment(dialog, tag, false)

/** Shows [dialog] under [tag]; with [allowStateLoss] also after the state was saved. */
fun FragmentActivity.addDialogFragment(dialog: DialogFragment, tag: String, allowStateLoss: Boolean) {
    val transaction = supportFragmentManager.beginTransaction().add(dialog, tag)
    if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
}

/** True while a fragment or dialog is held under [tag]. */
fun FragmentActivity.isFragmentShown(tag: String): Boolean =
    supportFragmentManager.findFragmentByTag(tag) != null

/** Tints the image with the colour [colorRes]. */
fun ImageView.setTint(context: Context, @ColorRes colorRes: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)))
}

/** Hides this view (GONE) when [event] falls outside its bounds on the screen. */
fun View.hideIfTouchedOutside(event: MotionEvent) {
    if (visibility != View.VISIBLE) return
    val rect = Rect()
    getGlobalVisibleRect(rect)
    if (!rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
        visibility = View.GONE
    }
}

/** Sets the transition [animation] on this transaction. */
fun FragmentTransaction.setTransitionAnimation(animation: FragmentAnimation): FragmentTransaction =
    setTransition(animation.transit)
