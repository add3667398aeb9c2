package app.ui.mvp

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.arellomobile.mvp.MvpDelegate

abstract class MvpLinearLayout(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    // region MvpDelegate

    private lateinit var mMvpDelegate: MvpDelegate<*>

    /**
     * Each call replaces the previous delegate. Until the first call, reading mMvpDelegate throws
     * UninitializedPropertyAccessException.
     */
    fun initMvpDelegate(delegate: MvpDelegate<*>, id: String) {
        // Attach a child mvp delegate to the parent one and start it
        mMvpDelegate = MvpDelegate(this).apply {
            setParentDelegate(delegate, id)
            onCreate()
            onAttach()
        }
    }

    // endregion
}
