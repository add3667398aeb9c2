/*
 * Screen listing the gifts of one gift group for an organization. getIntent packs both into a
 * parcelable GiftGroupScreenData extra, and the injector reads it back to build the DI component
 * that injects the presenter. Moxy then gets that same presenter through providePresenter. The
 * presenter pushes list items into showGifts, and a click on an item returns through onGiftClicked
 * and leaves via switchToGiftScreen for the gift details screen. initViews wires up the list and
 * the toolbar, and raises the toolbar shadow as the list scrolls.
 */
package ru.evnovel.guestapp.ui.activity.stamps.gift

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import app.component.ComponentControllerImpl
import extensions.dpToPxFloat
import extensions.show
import app.ids.ViewIds
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.di.ComponentController
import ru.evnovel.guestapp.core.model.gift.Gift
import ru.evnovel.guestapp.core.model.gift.GiftGroup
import ru.evnovel.guestapp.model.mapper.toOldGift
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.ui.adapters.organization.loyalty.GiftDelegate
import ru.evnovel.guestapp.ui.view.recycler.AsyncListDifferDelegationAdapter
import ru.evnovel.guestapp.utils.androidLazy
import javax.inject.Inject

class GiftGroupActivity
    : BaseActivity(), GiftGroupView {

    companion object {

        private const val TAG: String = "GiftGroupActivity"
        private const val KEY_GIFT: String = "${TAG}.key_gift_group"

        /**
         * This is the intended way to build this screen's Intent; if the activity is started
         * without this extra, the injector's !! throws.
         */
        fun getIntent(context: Context, giftGroup: GiftGroup, organization: OrganizationInfo): Intent {
            val intent = Intent(context, GiftGroupActivity::class.java)
            intent.putExtra(KEY_GIFT, GiftGroupScreenData(giftGroup, organization))
            return intent
        }
    }

    override val injector: (ComponentController) -> Unit = {
        (it as ComponentControllerImpl).getGiftGroup(intent.getParcelableExtra<GiftGroupScreenData>(KEY_GIFT)!!).inject(this)
    }
    override val contentViewId: Int = R.layout.activity_place_about

    @Inject
    @InjectPresenter
    lateinit var presenter: GiftGroupPresenter

    // Hands Moxy the injected presenter instead of letting Moxy create its own, so injection must
    // already have run when Moxy asks for it.
    @ProvidePresenter
    fun providePresenter(): GiftGroupPresenter {
        return presenter
    }

    // Built on first use, and it captures presenter::onGiftClicked, so it must not be read before
    // injection has set the presenter.
    private val adapter by androidLazy {
        AsyncListDifferDelegationAdapter<DisplayableItem>(
            GiftDelegate.giftDelegate(presenter::onGiftClicked, true)
        )
    }

    override fun showGifts(gifts: List<DisplayableItem>) {
        adapter.setItems(gifts)
    }

    override fun switchToGiftScreen(gift: Gift, organizationInfo: OrganizationInfo) {
        startActivity(Router.getGiftInfoScreenIntent(this, gift.toOldGift(), organizationInfo))
    }

    override val initViews: (Bundle?) -> Unit = {
        with(findViewById<RecyclerView>(ViewIds.recycler_view)) {
            layoutManager = LinearLayoutManager(this@GiftGroupActivity)
            // Qualified to pick the activity's adapter, because inside with() a plain adapter
            // means the RecyclerView's own property.
            adapter = this@GiftGroupActivity.adapter
            addItemDecoration(GiftGroupItemDecorator())
        }
        findViewById<TextView>(ViewIds.view_toolbar_title).run {
            text = getString(R.string.organization_gifts_label)
        }
        findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon).run {
            show()
            setOnClickListener {
                onBackPressed()
            }
        }
        findViewById<ConstraintLayout>(ViewIds.view_toolbar).run {
            // Drop shadow
            elevation = 0f
        }
        findViewById<RecyclerView>(ViewIds.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Toolbar shadow grows with the scroll offset, up to 6dp
                findViewById<ConstraintLayout>(ViewIds.view_toolbar).run {
                    // The scroll offset is divided by 4 and capped at 6dp: at 40px scrolled the
                    // elevation is 10px unless that exceeds the cap, and back at the top the
                    // offset is 0, so the shadow disappears again.
                    elevation = (recyclerView
                        .computeVerticalScrollOffset().toFloat() / 4f).coerceAtMost(dpToPxFloat(6))
                }
            }
        })
    }
}
