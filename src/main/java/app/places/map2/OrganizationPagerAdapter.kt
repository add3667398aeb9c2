/*
 * Pages through a fixed list of organizations. Each page is a PlaceShortInfoView that also serves
 * as its own page key. On creation a page gets the shared fling callback and binds its presenter
 * through the shared MvpDelegate before it is added to the container.
 */
package app.places.map2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.arellomobile.mvp.MvpDelegate
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import places.view.PlaceShortInfoView

class OrganizationPagerAdapter(
    private val organizations: List<OrganizationMapInfo>,
    private val mvpDelegate: MvpDelegate<*>,
    private val onItemFlingOccurred: () -> Unit
) : PagerAdapter() {
    /**
     * Pages are their own keys, so identity with the returned view decides the match.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return `object` == view
    }

    override fun getCount(): Int {
        return organizations.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (`object` is View) {
            container.removeView(`object`)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context: Context = container.getContext()
        val element = organizations.get(position)
        val item = PlaceShortInfoView(context, element).apply {
            this.onFlingOccurred = this@OrganizationPagerAdapter.onItemFlingOccurred
        }
        // Binding happens before addView, so the presenter is attached by the time the view joins
        // the pager.
        item.bindPresenter(mvpDelegate)
        container.addView(item)
        return item
    }
}
