package app.ui.mvp

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.arellomobile.mvp.MvpDelegate

abstract class MvpCardView(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attr, defStyleAttr) {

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
