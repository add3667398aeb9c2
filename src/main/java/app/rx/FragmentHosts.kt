package app.rx

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The activity the fragment is attached to; throws when it is not attached.
 */
fun Fragment.activity(): FragmentActivity = requireActivity()

/**
 * The context the fragment is attached to; throws when it is not attached.
 */
fun Fragment.ctx(): Context = requireContext()
