/*
 * Loads the guest's ranks at one place when the view first attaches and shows them with an
 * optional confirmation notice. The organization and wallet from the constructor go to the use
 * case as an OrganizationWithWallet. The result is switched to the main thread and turned into
 * RanksContent.
 */
package ranks

import app.component.AppComponentHolder
import app.rx.PriceFormatter
import app.rx.ioToMainSingle
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.model.app.organization.OrganizationInfoShortData
import com.redmadrobot.plazius.model.app.rank.RankData
import javax.inject.Inject
import models.RankNotification
import models.RanksContent
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.usecase.place.PlaceRankUseCase
import views.PlaceRankView

/**
 * The guest's ranks at a place, built from the wallet the place screen handed over.
 */
@InjectViewState
class PlaceRankPresenter(
    private val organizationInfoData: OrganizationInfoShortData
) : BasePresenter<PlaceRankView>() {

    @Inject
    internal lateinit var placeRankUseCase: PlaceRankUseCase

    @Inject
    internal lateinit var resourceManager: ResourceManager

    init {
        // The component must fill placeRankUseCase and resourceManager here, because both are
        // lateinit and onFirstViewAttach and createNotification read them.
        AppComponentHolder.instance.getOrder().inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        safeSubscribe {
            // The currentRankIndex >= 0 check keeps the empty case false: with no ranks and an
            // index of -1, lastIndex is also -1. With three ranks and index 2, isLastRank is true.
            placeRankUseCase.getPlaceWithRankData(
                OrganizationWithWallet(organizationInfoData.organization, organizationInfoData.wallet)
            )
                .ioToMainSingle()
                .subscribe({ (_, ranks, currentRankIndex) ->
                    viewState.showContent(
                        RanksContent(
                            ranks = ranks,
                            notification = createNotification(),
                            isLastRank = currentRankIndex >= 0 && currentRankIndex == ranks.lastIndex
                        )
                    )
                }, { })
        }
    }

    /**
     * A rank that must be confirmed gets a notice of the sum still to spend.
     */
    private fun createNotification(): RankNotification? {
        // A missing wallet, current rank or confirmation means no notice at all.
        val confirmation = organizationInfoData.wallet?.currentRank?.confirmation ?: return null
        return RankNotification(
            title = resourceManager.getString(R.string.ranks_confirmation_title),
            text = resourceManager.getString(
                R.string.ranks_confirmation_text,
                PriceFormatter.format(confirmation.sum, organizationInfoData.organization.currency)
            )
        )
    }

    /**
     * The symbol amounts in [currencyInfo] are shown with; the rank rows pass their own currency.
     */
    fun getCurrencySymbol(currencyInfo: CurrencyInfo): String = currencyInfo.let {
        // Falls back from the symbol to the short name, then to the full currency name.
        it.symbol ?: it.shortName ?: it.currencyName
    }

    fun onRanksInfoClicked() {
        viewState.switchToRanksInfoScreen(organizationInfoData.organization)
    }
}
