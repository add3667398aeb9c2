package ext

import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.redmadrobot.plazius.ui.activity.BaseActivity

/**
 * The activity of [fragment] as a [BaseActivity]; throws if the fragment is not attached or its
 * host is not a BaseActivity.
 */
fun requireBaseActivity(fragment: Fragment): BaseActivity = fragment.requireActivity() as BaseActivity

/**
 * The activity of [fragment] as an [AppCompatActivity]; throws if the fragment is not attached or
 * its host is not an AppCompatActivity.
 */
fun requireAppCompatActivity(fragment: Fragment): AppCompatActivity = fragment.requireActivity() as AppCompatActivity

/** The text of the string resource [resId], read through this view's context. */
fun View.getStringResource(@StringRes resId: Int): String = context.getString(resId)
