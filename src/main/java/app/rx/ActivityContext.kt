package app.rx

import android.content.Context
import androidx.fragment.app.Fragment

/** The activity this fragment is attached to, as a context; throws when it is not attached. */
fun Fragment.requireActivityContext(): Context = requireActivity()
