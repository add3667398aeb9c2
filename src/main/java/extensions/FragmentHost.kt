package extensions

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The context of the fragment's host; throws when the fragment is not attached. */
fun Fragment.hostContext(): Context = requireContext()

/** The activity hosting the fragment; throws when the fragment is not attached. */
fun Fragment.hostActivity(): FragmentActivity = requireActivity()
