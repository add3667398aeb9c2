package ru.evnovel.guestapp.ui.view.profile.wallets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.app.WalletListItem
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R

/**
 * The wallets block of the profile: a header ("Wallets" and a help button) over a pager of wallet
 * cards, each 80% of the width so that the next one peeks in. A tap on the header opens all
 * wallets, a tap on a card that wallet; with no wallets a plain "no wallets" text stands in for
 * the pager.
 */
class ProfileWalletPagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var onWalletClick: ((WalletListItem) -> Unit)? = null

    private val adapter = DelegationAdapter<DisplayableItem>().apply {
        addDelegates(WalletCardDelegate { item -> onWalletClick?.invoke(item) })
    }

    private val title = TextView(context).apply {
        setText(R.string.profile_label_wallets)
        layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
    }

    private val helpButton = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_help)
    }

    private val pager = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = this@ProfileWalletPagerView.adapter
        PagerSnapHelper().attachToRecyclerView(this)
    }

    private val emptyText = TextView(context).apply {
        setText(R.string.profile_wallets_empty)
        visibility = View.GONE
    }

    init {
        orientation = VERTICAL
        addView(
            LinearLayout(context).apply {
                orientation = HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(title)
                addView(helpButton)
            },
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        addView(pager, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(emptyText, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Shows [items] (wallet cards; other items are skipped) and makes the block visible.
     * [callback] runs on a tap on the header, [onWalletClickCallback] on a tap on a card,
     * [onHelpClicked] on a tap on the help button.
     */
    fun showItems(
        items: List<DisplayableItem>,
        callback: () -> Unit,
        onWalletClickCallback: (WalletListItem) -> Unit,
        onHelpClicked: () -> Unit
    ) {
        visibility = View.VISIBLE
        onWalletClick = onWalletClickCallback
        title.setOnClickListener { callback() }
        helpButton.setOnClickListener { onHelpClicked() }
        adapter.clear()
        adapter.addAll(items.filterIsInstance<WalletListItem>())
        pager.visibility = View.VISIBLE
        emptyText.visibility = View.GONE
    }

    /** Shows the "no wallets" text in place of the cards. */
    fun showEmpty() {
        visibility = View.VISIBLE
        adapter.clear()
        pager.visibility = View.GONE
        emptyText.visibility = View.VISIBLE
    }

    /** A wallet card, 80% of the pager's width. */
    private class WalletCardDelegate(
        private val onClick: (WalletListItem) -> Unit
    ) : AdapterDelegate<DisplayableItem>() {

        override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
            items[position] is WalletListItem

        override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
            val card = ProfileWalletPagerItemListView(parent.context)
            card.layoutParams = FrameLayout.LayoutParams(
                (parent.width.takeIf { it > 0 } ?: parent.resources.displayMetrics.widthPixels) * CARD_WIDTH_PERCENT / 100,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return object : RecyclerView.ViewHolder(card) {}
        }

        override fun onBindViewHolder(
            items: List<DisplayableItem>,
            position: Int,
            holder: RecyclerView.ViewHolder,
            payloads: List<Any>
        ) {
            val item = items[position] as WalletListItem
            (holder.itemView as ProfileWalletPagerItemListView).bindData(item)
            holder.itemView.setOnClickListener { onClick(item) }
        }
    }

    private companion object {
        const val CARD_WIDTH_PERCENT = 80
    }
}
