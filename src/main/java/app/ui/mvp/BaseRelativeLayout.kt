package app.ui.mvp

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * The protected constructor means only subclasses can create instances; they pass their Context
 * and attributes on to the superclass.
 */
abstract class BaseRelativeLayout protected constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs)
