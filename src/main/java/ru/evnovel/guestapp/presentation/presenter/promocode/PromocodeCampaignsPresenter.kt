/*
 * Shows the campaigns that a promo code can be applied to, lets the user activate one, and opens a
 * campaign's detail screen. The only mutable state is the list of items last sent to the view.
 * Every change goes through updateContent, which diffs the stored list against the new one, pushes
 * the diff to the view, and then stores the new list. Activation moves the clicked item from
 * PROGRESS to ACTIVATED, or back to ACTIVATE on error. The list is first built from the
 * constructor campaigns and is later refreshed from the use case after returning from a campaign
 * screen.
 */
package ru.evnovel.guestapp.presentation.presenter.promocode

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaign
import app.ids.BuildConfig
import app.component.AppComponentHolder
import resources.ResourceManager
import ru.evnovel.guestapp.presentation.view.promocode.PromocodeCampaignsView
import ru.evnovel.guestapp.ui.adapters.campaigns.PromocodeCampaignListItemDiffUtilsCallback
import ru.evnovel.guestapp.ui_data.promocode.PromocodeCampaignListItem
import ru.evnovel.guestapp.usecase.promocode.PromocodeCampaignsUseCase
import ru.evnovel.guestapp.utils.getErrorMessage
import ru.evnovel.guestapp.utils.recycler.calculateDiff
import app.rx.ioToMainSingle
import javax.inject.Inject

/**
 * The constructor values stay fixed for the presenter's life. orderId may be null and is passed
 * unchanged both to the save call and to the campaign screen.
 */
@InjectViewState
class PromocodeCampaignsPresenter(

    private val promocode: String,

    private val campaigns: List<PromocodeCampaign>,

    private val orderId: String?

) : BasePresenter<PromocodeCampaignsView>() {

    companion object {

        /**
         * Passed as the tag to getErrorMessage, together with the crash reporter, when a request
         * fails.
         */
        private const val TAG = "PromocodeCampaignsPresenter"
    }

    @Inject
    internal lateinit var promocodeCampaignsUseCase: PromocodeCampaignsUseCase

    @Inject
    internal lateinit var resourceManager: ResourceManager

    @Inject
    internal lateinit var crashReporter: CrashReporter

    /**
     * Serves as the old side of the next diff, so it must be changed only through updateContent.
     * It starts empty, so the first update treats every campaign as newly inserted.
     */
    private var campaignListItems: List<PromocodeCampaignListItem> = emptyList()

    init {

        // Injection runs in init so that the lateinit fields are set before any handler or
        // onFirstViewAttach reads them. Reading a lateinit field before this would throw.
        AppComponentHolder.instance.getEnterPromocode().inject(this)
    }

    private fun toListItem(
        campaign: PromocodeCampaign
    ): PromocodeCampaignListItem {

        // An item is ACTIVATED only when the descriptor exists and its activated flag is true. A
        // null descriptor or a false flag both give ACTIVATE.
        return PromocodeCampaignListItem(
            marketingCampaign = campaign.marketingCampaign,
            place = campaign.place,
            activatitonState = if (
                campaign.marketingCampaign.activatableCampaignDescriptor?.activated == true
            ) {

                PromocodeCampaignListItem.State.ACTIVATED
            } else {

                PromocodeCampaignListItem.State.ACTIVATE
            }
        )
    }

    private fun updateCampaignInList(

        id: String,
        state: PromocodeCampaignListItem.State
    ) {

        // Items whose id matches get the new state, and all others are kept as they are. If no id
        // matches, the diff still goes to the view.
        updateContent(
            campaignListItems.map {

                if (it.marketingCampaign.id == id) {

                    it.copy(
                        activatitonState = state
                    )
                } else {

                    it
                }
            }
        )
    }

    private fun updateContent(

        campaignListItems: List<PromocodeCampaignListItem>
    ) {

        // The diff must be computed before the field is reassigned below. Reassigning first would
        // diff the new list against itself and send no changes.
        viewState.updateCampaignsList(

            PromocodeCampaignListItemDiffUtilsCallback(

                    oldItems = this.campaignListItems,
                    newItems = campaignListItems
                ).calculateDiff(campaignListItems)
        )

        this.campaignListItems = campaignListItems
    }

    fun onActivateCampaignClicked(campaign: PromocodeCampaignListItem) {

        safeSubscribe {

            promocodeCampaignsUseCase.savePromocodeCampaign(
                    promocode = promocode,
                    campaignId = campaign.marketingCampaign.id,
                    orderId = orderId
                ).ioToMainSingle()
                .doOnSubscribe {

                    // The item switches to PROGRESS as soon as the save is subscribed, before any
                    // result arrives.
                    updateCampaignInList(
                        id = campaign.marketingCampaign.id,
                        state = PromocodeCampaignListItem.State.PROGRESS
                    )
                }
                .subscribe(

                    { saveResult ->

                        updateCampaignInList(
                            id = campaign.marketingCampaign.id,
                            state = PromocodeCampaignListItem.State.ACTIVATED
                        )

                        // In debug builds the notification is skipped, but the item has already
                        // been marked ACTIVATED.
                        if (BuildConfig.DEBUG) {

                            return@subscribe
                        }

                        viewState.showCampaignActivatedNotification()
                    },
                    { exception ->

                        viewState.showError(

                            exception.getErrorMessage(
                                resourceManager = resourceManager,
                                crashReporter = crashReporter,
                                tag = TAG
                            )
                        )

                        // On failure the item always returns to ACTIVATE: for example, ACTIVATE
                        // goes to PROGRESS, then back to ACTIVATE, and the error message is shown.
                        updateCampaignInList(
                            id = campaign.marketingCampaign.id,
                            state = PromocodeCampaignListItem.State.ACTIVATE
                        )
                    }
                )
        }
    }

    fun onCampaignClicked(campaign: PromocodeCampaignListItem) {

        safeSubscribe {

            // Fetches the campaign together with its organization, then navigates with the
            // promocode and orderId. The list itself is not changed here.
            promocodeCampaignsUseCase.getMarketingCampaignWithOrganization(
                id = campaign.marketingCampaign.id
            ).ioToMainSingle()
                .doOnSubscribe {

                }
                .subscribe(

                    { safe ->

                        viewState.switchToMarketingCampaignScreen(

                            marketingCampaign = safe.marketingCampaign,
                            organizationInfo = safe.organization,
                            promocode = promocode,
                            orderId = orderId
                        )
                    },
                    { exception ->

                        viewState.showError(

                            exception.getErrorMessage(
                                resourceManager = resourceManager,
                                crashReporter = crashReporter,
                                tag = TAG
                            )
                        )
                    }
                )
        }
    }

    fun onCloseClicked() {

        viewState.leaveScreen()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.initPromocodeTitle(
            promocode = promocode
        )

        // This runs on the first view attach, so the list is built from the constructor campaigns
        // only once.
        updateContent(
            campaigns.map { toListItem(it) }
        )
    }

    fun onReturnedFromCampaignScreen() {

        updateContent(
            campaignListItems.map {

                val id = it.marketingCampaign.id

                // The use case is queried once for each item. A result of true upgrades the item
                // to ACTIVATED, while false leaves the item as it was, so this never downgrades an
                // item. For example, three items where only the second was activated on the detail
                // screen end up with just the second item changed.
                val activated = promocodeCampaignsUseCase.isCampaignActivated(
                    campaignId = id
                )

                if (activated) {

                    it.copy(
                        activatitonState = PromocodeCampaignListItem.State.ACTIVATED
                    )
                } else {

                    it
                }
            }
        )
    }
}
