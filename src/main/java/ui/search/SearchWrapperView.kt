/*
 * A RelativeLayout that hosts a search screen and places its children by arrival order. The
 * presenter comes from a SearchImplementation that is created lazily on first use. addView treats
 * the second child as the content: it is laid out below the header holder and triggers inflation
 * of two overlay layouts. The overlay containers are then moved below the header with 20dp side
 * margins. All other children are added normally, and the header is brought to the front and
 * raised. findCachedView memoizes lookups by id.
 */
package ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.ids.ViewIds
import extensions.dpToPx
import app.search.impl.SearchImplementation
import app.search.impl.SearchImplementationImpl
import app.search2.BaseScreen
import app.ui.mvp.BaseRelativeLayout
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import ru.evnovel.client.R

class SearchWrapperView(context: Context, attrs: AttributeSet? = null) : BaseRelativeLayout(context, attrs), MvpView {

    companion object

    internal var stateListener: ((Boolean) -> Unit)? = null

    @InjectPresenter
    internal lateinit var searchPresenter: BaseScreen

    private var _implementation: SearchImplementation? = null
    /**
     * The first access creates SearchImplementationImpl and stores it, and later accesses reuse
     * the same instance.
     */
    private val implementation: SearchImplementation
        get() = _implementation ?: (SearchImplementationImpl().also {
            _implementation = it
        })

    @ProvidePresenter
    fun providePresenter(): BaseScreen = implementation.createPresenter()

    /**
     * Once stored, an entry is returned without checking whether the view is still attached.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private fun layoutOverlays() {
        LayoutInflater.from(context).inflate(
            R.layout.view_search_wrapper_layout_root_view_overlay,
            this,
            true
        )
        LayoutInflater.from(context).inflate(
            R.layout.view_search_view_overlay,
            this,
            true
        )

        // Both containers must be FrameLayouts that are direct children of this RelativeLayout, or
        // the casts throw.
        val layoutParamsHeader = (findCachedView(ViewIds.overlayHeaderContainer) as FrameLayout).layoutParams as RelativeLayout.LayoutParams
        val layoutParamsRoot = (findCachedView(ViewIds.overlayRootContainer) as FrameLayout).layoutParams as RelativeLayout.LayoutParams
        val px20 = context.resources.getDimensionPixelSize(R.dimen.dimen_20dp)
        (findCachedView(ViewIds.overlayHeaderContainer) as FrameLayout).apply {
            layoutParamsHeader.addRule(RelativeLayout.BELOW, R.id.view_search_wrapper_layout_root_view_header_holder)
            layoutParamsHeader.marginStart = px20
            layoutParamsHeader.marginEnd = px20
            // The layout params are assigned back so the changed rules and margins are applied.
            layoutParams = layoutParamsHeader
        }
        (findCachedView(ViewIds.overlayRootContainer) as FrameLayout).apply {
            layoutParamsRoot.addRule(RelativeLayout.BELOW, R.id.view_search_wrapper_layout_root_view_header_holder)
            layoutParamsRoot.marginStart = px20
            layoutParamsRoot.marginEnd = px20
            layoutParams = layoutParamsRoot

        }
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {

        fun addViewWrapped() {
            super.addView(child, params)

            val viewHeader = findViewById<View>(R.id.view_search_wrapper_layout_root_view_header_holder)
            // bringToFront moves the header to the end of the child list so it is drawn on top,
            // and the 4dp elevation raises it as well.
            viewHeader?.bringToFront()
            viewHeader?.elevation = dpToPx(4).toFloat()
        }

        // Inflating overlays with attachToRoot=true calls this override again while childCount is
        // at least 2, so overlay views take the wrapped branch; a seventh child (childCount 6)
        // throws IllegalStateException through error.
        return when(childCount) {
            // Example: the first child (count 0) and the later ones (counts 2 to 5) are added
            // normally, and the header is re-raised after each.
            0, in 2..5 -> addViewWrapped()

            1 -> {
                // The content view is placed below the header, then the overlays are added
                (params as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, R.id.view_search_wrapper_layout_root_view_header_holder)
                super.addView(child, params)
                // The overlays are inflated only after the content is attached, so they stack
                // above it.
                layoutOverlays()
            }
            else -> error("too many views $childCount")
        }
    }

    fun findCachedView(id: Int): View? {
        viewCache[id]?.let {
            return it
        }
        // Misses are not cached, so a null result is looked up again on the next call.
        findViewById<View>(id)?.let {
            viewCache[id] = it
            return it
        }
        return null
    }
}
