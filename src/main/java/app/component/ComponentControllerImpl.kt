/*
 * Builds the app's Dagger components as a tree of parent and child scopes and hands them to
 * screens and features on request. The root AppComponent, the device component and the map info
 * component sit in Kotlin lazy holders. The rest come from ComponentCache instances, each given a
 * block that asks a parent component for its builder. A single get call therefore walks up the
 * chain and creates any missing parent first: root, device, user, order, deep link, user location,
 * then country or city selection. Caches keyed by Unit have one slot, while those keyed by a guid,
 * screen data, StartData or WebOrderType pass that key into their module. Release, clear and drop
 * calls go straight to the caches, and releaseOrderComponent and releaseAll fan one call out to
 * many child caches in a fixed order.
 */
package app.component

import android.app.Application

import com.redmadrobot.evnovel.model.app.StartData

import ru.evnovel.guestapp.core.di.ComponentController
import ru.evnovel.guestapp.di.component.app.AppComponent
import ru.evnovel.guestapp.di.component.app.DaggerAppComponent
import ru.evnovel.guestapp.di.component.app.device.DeviceComponent
import ru.evnovel.guestapp.di.component.app.device.onboarding.OnboardingComponent
import ru.evnovel.guestapp.di.component.app.device.split.SplitInviteComponent
import ru.evnovel.guestapp.di.component.app.device.user.EnterPromocodeComponent
import ru.evnovel.guestapp.di.component.app.device.user.UserComponent
import ru.evnovel.guestapp.di.component.app.device.user.WebOrderComponent
import ru.evnovel.guestapp.di.component.app.device.user.abonement.AbonementComponent
import ru.evnovel.guestapp.di.component.app.device.user.abonement.AbonementModule
import ru.evnovel.guestapp.di.component.app.device.user.active_search.ActiveSearchComponent
import ru.evnovel.guestapp.di.component.app.device.user.campaign.CampaignsListComponent
import ru.evnovel.guestapp.di.component.app.device.user.compilation.CompilationsListComponent
import ru.evnovel.guestapp.di.component.app.device.user.coupon.CouponComponent
import ru.evnovel.guestapp.di.component.app.device.user.coupon.CouponModule
import ru.evnovel.guestapp.di.component.app.device.user.feed.FeedListComponent
import ru.evnovel.guestapp.di.component.app.device.user.gallery.GalleryComponent
import ru.evnovel.guestapp.di.component.app.device.user.gift.GiftGroupComponent
import ru.evnovel.guestapp.di.component.app.device.user.gift.GiftGroupModule
import ru.evnovel.guestapp.di.component.app.device.user.map.MapComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.OrderComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.DeepLinkComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.enter_phone_component.EnterPhoneComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.perform_navigation_activity.PerformNavigationComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.perform_navigation_activity.module.PerformNavigationModule
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.start_activity.StartComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.start_activity.module.StartModule
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location.UserLocationComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location.city_selection.CitySelectionComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location.city_selection.module.CitySelectionModule
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location.country_selection.CountrySelectionComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.user_location.module.UserLocationModule
import ru.evnovel.guestapp.di.component.app.device.user.place.PlaceComponent
import ru.evnovel.guestapp.di.component.app.device.user.place.PlaceModule
import ru.evnovel.guestapp.di.component.app.device.user.place_about.PlaceAboutComponent
import ru.evnovel.guestapp.di.component.app.device.user.place_about.PlaceAboutModule
import ru.evnovel.guestapp.di.component.app.device.user.reservation.ReservationsHistoryComponent
import ru.evnovel.guestapp.di.component.app.device.user.sign_agreements.SignAgreementsComponent
import ru.evnovel.guestapp.di.component.app.device.user.web_reservation.WebReservationComponent
import ru.evnovel.guestapp.di.module.device.OnboardingModule
import ru.evnovel.guestapp.di.module.device.user.ActiveSearchModule
import ru.evnovel.guestapp.di.module.device.user.CampaignsListModule
import ru.evnovel.guestapp.di.module.device.user.CompilationsListModule
import ru.evnovel.guestapp.di.module.device.user.DeepLinkModule
import ru.evnovel.guestapp.di.module.device.user.FeedListModule
import ru.evnovel.guestapp.di.module.device.user.ReservationsHistoryModule
import ru.evnovel.guestapp.di.module.device.user.SignAgreementsModule
import ru.evnovel.guestapp.di.module.device.user.WebReservationModule
import ru.evnovel.guestapp.di.module.device.user.user.EnterPromocodeModule
import ru.evnovel.guestapp.di.module.device.user.weborder.WebOrderModule
import ru.evnovel.guestapp.model.common.WebOrderType
import ru.evnovel.guestapp.ui.activity.stamps.gift.GiftGroupScreenData
import ru.evnovel.guestapp.ui.features.abonement.AbonementScreenData
import ru.evnovel.guestapp.ui.features.coupon.CouponScreenData
import ru.evnovel.guestapp.ui.features.place.PlaceScreenData
import ru.evnovel.guestapp.ui.features.place_about.PlaceAboutScreenData
import ru.evnovel.guestapp.usecase.city_select.CitySelectionData
import ru.evnovel.guestapp.usecase.city_select.UserLocationData

import app.di.AuthModule
import app.di.CacheModule
import app.di.CampaignModule
import app.di.CompilationModule
import app.di.AuthModule2
import app.di.HistoryModule
import app.di.ActiveOrderModule
import app.di.NetworkModule
import app.di.OrderHintsModule
import app.di.PaymentModule
import app.di.OrganizationModule
import app.di.OrganizationModule2
import app.di.PaymentResultModule
import app.di.ProfileModule
import app.di.PushModule
import app.di.RpkModule
import app.di.SearchModule
import app.di.SplitInviteModule
import app.di.WaiterModule
import app.di.component.AppComponent2 as AuthComponent
import app.di.component.CampaignComponent
import app.di.component.CompilationComponent
import app.di.component.HistoryComponent
import app.di.component.NetworkComponent
import app.di.component.PaginationComponent
import app.di.component.PaymentResultComponent
import app.di.component.PresentersComponent
import app.di.component.MarketingCampaignComponent
import app.di.component.WalletComponent
import app.di.component.MiscComponent
import app.di.component.SearchComponent
import app.di.component.FeedbackComponent
import app.di.component.SplitOrderComponent
import app.di.component.PaymentSummaryComponent
import app.di.model.ModelModule
import app.di2.AppComponent2 as MapInfoComponent
import app.di.module.ChooseUserLocationModule
import app.di.module.CoachModule
import app.di.module.CountriesWithCitiesModule
import app.di.module.InfoModule
import app.di.module.LocationModule
import app.di.module.MapInfoModule
import app.di.module.RateAppModule
import app.di.module.UiKitModule

import app.checkout.PaymentResultData

/**
 * The application is used in two places: ModelModule for the root component and AuthModule for the
 * user component.
 */
class ComponentControllerImpl(val application: Application) : ComponentController {

	/**
	 * Root of the tree. `by lazy` builds it on first access, synchronized by default, and keeps it
	 * for the controller's lifetime; nothing here resets it.
	 */
	private val internalAppComponent: AppComponent by lazy {
		DaggerAppComponent.builder()
			.modelModule(ModelModule(application))
			.build()
	}

	/**
	 * A plain Lazy object rather than a delegate, so requireDeviceComponent reads .value. Eight
	 * module instances are created when the lazy first runs. It is never reset, so every user
	 * component built later hangs off this same device instance.
	 */
	private val deviceComponent = lazy {
		internalAppComponent.deviceBuilder()
			.coachModule(CoachModule())
			.countriesWithCitiesModule(CountriesWithCitiesModule())
			.infoModule(InfoModule())
			.locationModule(LocationModule())
			.pushModule(PushModule())
			.mapInfoModule(MapInfoModule())
			.rateAppModule(RateAppModule())
			.uiKitModule(UiKitModule())
			.build()
	}

	/**
	 * User-level parent for most caches below, with a single Unit slot. Its block calls
	 * getDevice(), so the first request for the user component is what creates the root and device
	 * components. releaseAll releases this slot before any of its children.
	 */
	private val userComponentFactory = ComponentCache<UserComponent, Unit> {
		getDevice().userBuilder().authModule(AuthModule(application))
			.organizationModule(OrganizationModule2())
			.profileModule(ProfileModule())
			.rpkModule(RpkModule())
			.debugPanelModule(AuthModule2())
			.cacheModule(CacheModule())
			.build()
	}

	/**
	 * Blocks that call getUser() and blocks that call requireUserComponent() reach the same user
	 * cache entry, because getUser only delegates to requireUserComponent.
	 */
	private val compilationComponentFactory = ComponentCache<CompilationComponent, Unit> {
		getUser().compilationBuilder().compilationModule(CompilationModule()).build()
	}

	/**
	 * The PlaceScreenData passed to getPlace is the cache key, and the block receives it as `it`
	 * and hands it to PlaceModule. The module therefore sees exactly the data the screen asked
	 * with.
	 */
	private val placeComponentFactory = ComponentCache<PlaceComponent, PlaceScreenData> {
		getUser().placeBuilder().placeModule(PlaceModule(it)).build()
	}

	/**
	 * Same shape as the place cache. This cache and the gift group, abonement and coupon caches
	 * below have no public clear, so only releaseAll clears them.
	 */
	private val placeAboutComponentFactory = ComponentCache<PlaceAboutComponent, PlaceAboutScreenData> {
		getUser().placeAboutBuilder().placeAboutModule(PlaceAboutModule(it)).build()
	}

	private val giftGroupComponentFactory = ComponentCache<GiftGroupComponent, GiftGroupScreenData> {
		getUser().giftGroupBuilder().giftGroupModule(GiftGroupModule(it)).build()
	}

	private val abonementComponentFactory = ComponentCache<AbonementComponent, AbonementScreenData> {
		getUser().abonementBuilder().abonementModule(AbonementModule(it)).build()
	}

	private val couponComponentFactory = ComponentCache<CouponComponent, CouponScreenData> {
		getUser().couponBuilder().couponModule(CouponModule(it)).build()
	}

	/**
	 * Unit-keyed and built from the user component. Nothing but releaseAll releases it.
	 */
	private val enterPromocodeComponentFactory = ComponentCache<EnterPromocodeComponent, Unit> {
		getUser().enterPromocodeBuilder()
			.enterPromocodeModule(EnterPromocodeModule())
			.build()
	}

	/**
	 * The builder method here carries a Component suffix, unlike most of the user builders.
	 */
	private val reservationsHistoryComponentFactory =
		ComponentCache<ReservationsHistoryComponent, Unit> {
			getUser().reservationsHistoryComponentBuilder()
				.reservationsHistoryModule(ReservationsHistoryModule())
				.build()
		}

	private val webReservationComponentFactory = ComponentCache<WebReservationComponent, Unit> {
		getUser().webReservationComponentBuilder()
			.webReservationModule(WebReservationModule())
			.build()
	}

	/**
	 * Built from the user component on the first read of mapInfo. It is a plain Lazy that
	 * releaseAll does not touch, so it stays attached to whichever user component existed at that
	 * first read.
	 */
	private val mapInfoComponent = lazy {
		requireUserComponent().mapInfoBuilder()
			.build()
	}

	/**
	 * Each read goes through requireMapInfoComponent and returns the one lazily built instance.
	 */
	val mapInfo: MapInfoComponent
		get() = requireMapInfoComponent()

	/**
	 * Keyed by a guid string, which the block also passes into NetworkModule. dropNetwork and
	 * removeNetwork both forward a guid to drop, and releaseAll reaches this cache through
	 * clearNetwork.
	 */
	private val networkComponentFactory = ComponentCache<NetworkComponent, String> {
			requireUserComponent().networkBuilder()
				.networkModule(NetworkModule(it))
				.build()
		}

	private val searchComponentFactory = ComponentCache<SearchComponent, Unit> {
		requireUserComponent().searchBuilder().searchModule(SearchModule()).build()
	}

	/**
	 * ActiveSearchModule is created anew each time this block runs.
	 */
	private val activeSearchComponentFactory = ComponentCache<ActiveSearchComponent, Unit> {
		requireUserComponent().activeSearchBuilder().activeSearchModule(ActiveSearchModule()).build()
	}

	/**
	 * One entry per campaign guid; getCampaign("a") and getCampaign("b") use two keys. The private
	 * clearCampaigns, called only from releaseAll, is the only call that empties it.
	 */
	private val campaignComponentFactory = ComponentCache<CampaignComponent, String> {
		requireUserComponent().campaignsBuilder().campaignModule(CampaignModule(it)).build()
	}

	/**
	 * Built straight from the user component with no extra module.
	 */
	private val referralCampaignComponentFactory = ComponentCache<MarketingCampaignComponent, Unit> {
		requireUserComponent().referralCampaignBuidler().build()
	}

	/**
	 * Auth hangs off the deep link component, so getAuth first builds any missing parent along
	 * user, order and deep link. clearAuth, releaseOrderComponent and releaseAll all clear it.
	 */
	private val authComponentFactory = ComponentCache<AuthComponent, Unit> {
		getDeepLink().authBuilder().build()
	}


	/**
	 * Built from the user component with no module; releaseMap and releaseAll release its single
	 * slot.
	 */
	private val mapComponentFactory = ComponentCache<MapComponent, Unit> {
			requireUserComponent().mapBuilder().build()
		}

	/**
	 * Computed property with no backing field. Each read calls get(Unit) on the cache, so getMap
	 * returns whatever the cache holds at that moment rather than a stored reference.
	 */
	private val mapComponent
		get() = mapComponentFactory.get(Unit)

	private val historyComponentFactory = ComponentCache<HistoryComponent, Unit> {
		requireUserComponent().historyBuilder().historyModule(HistoryModule()).build()
	}

	/**
	 * Built from the user component; releaseOrganization and releaseAll release it.
	 */
	private val organizationComponentFactory = ComponentCache<PaginationComponent, Unit> {
		requireUserComponent().organizationBuilder().build()
	}

	/**
	 * The profile builder takes no module here; releaseProfile and releaseAll release it.
	 */
	private val profileComponentFactory = ComponentCache<PresentersComponent, Unit> {
		requireUserComponent().profileBuilder()
			.build()
	}

	private val rpkComponentFactory = ComponentCache<MiscComponent, Unit> {
		requireUserComponent().rpkBuilder().build()
	}

	/**
	 * Deep link sits under the order component. getDeepLink calls getOrder, which in turn needs
	 * the user component. The builder's startModule slot receives a DeepLinkModule.
	 */
	private val deepLinkComponentFactory = ComponentCache<DeepLinkComponent, Unit> {
		getOrder().deepLinkBuilder().startModule(DeepLinkModule()).build()
	}

	/**
	 * StartData is both the key and the StartModule argument. The sign-agreements, onboarding and
	 * perform-navigation caches below follow the same pattern on the same deep link parent.
	 */
	private val startComponentFactory = ComponentCache<StartComponent, StartData> {
		getDeepLink().startComponentBuilder().startModule(StartModule(it)).build()
	}

	private val signAgreementsComponentFactory = ComponentCache<SignAgreementsComponent, StartData> {
		getDeepLink().signAgreementsComponentBuilder()
			.signAgreementsModule(SignAgreementsModule(it))
			.build()
	}

	private val onboardingComponentFactory = ComponentCache<OnboardingComponent, StartData> {
		getDeepLink().onboardingComponentBuilder().onBoardingModule(
			OnboardingModule(it)
		).build()
	}

	private val performNavigationComponentFactory =
		ComponentCache<PerformNavigationComponent, StartData> {
			getDeepLink().performNavigationComponentBuilder()
				.performNavigationModule(PerformNavigationModule(it)).build()
		}

	/**
	 * Keyed by StartData like its siblings, but the block never reads `it`. The key only picks the
	 * cache entry, and the built component gets no StartData module.
	 */
	private val enterPhoneComponentFactory = ComponentCache<EnterPhoneComponent, StartData> {
		getDeepLink().enterPhoneComponentBuilder().build()
	}

	/**
	 * UserLocationData is both the key and the UserLocationModule argument. This component is the
	 * parent for country and city selection.
	 */
	private val userLocationComponentFactory =
		ComponentCache<UserLocationComponent, UserLocationData> {
			getDeepLink().userLocationComponentBuilder()
				.userLocationModule(UserLocationModule(it))
				.build()
		}

	/**
	 * The key is reused to fetch the parent through getUserLocation. getCountrySelection(data)
	 * therefore also goes through the user location cache for the same data.
	 */
	private val countrySelectionComponentFactory =
		ComponentCache<CountrySelectionComponent, UserLocationData> {
			getUserLocation(it)
				.countrySelectionComponentBuilder()
				.build()
		}

	/**
	 * Trace for getCitySelection(c): getUserLocation(c.userLocationData), then getDeepLink(),
	 * getOrder(), requireUserComponent(), getDevice() and finally the lazy root. Each missing
	 * level is built on the way down before CitySelectionModule receives c.
	 */
	private val citySelectionComponentFactory =
		ComponentCache<CitySelectionComponent, CitySelectionData> {
			getUserLocation(it.userLocationData)
				.citySelectionComponentBuilder()
				.citySelectionModule(CitySelectionModule(it))
				.build()
		}

	/**
	 * Order-level parent for validate code, web order, reservation, split order, payment result
	 * and deep link. Six fresh modules go into the builder. The setter names are the builder's
	 * own, e.g. activeVisitModule receives an OrganizationModule.
	 */
	private val orderComponentFactory = ComponentCache<OrderComponent, Unit> {
		requireUserComponent().checkInBuilder()
			.activeVisitModule(OrganizationModule())
			.orderModule(PaymentModule())
			.inputTalvoVioModule(ActiveOrderModule())
			.waiterModule(WaiterModule())
			.hintsModule(OrderHintsModule())
			.chooseUserLocationModule(ChooseUserLocationModule())
			.build()
	}

	/**
	 * Built on the order component, so releaseOrderComponent releases it through
	 * releaseValidateCode.
	 */
	private val validateCodeComponentFactory = ComponentCache<PaymentSummaryComponent, Unit> {
		getOrder().validateCodeBuilder()
			.build()
	}

	/**
	 * Keyed by WebOrderType, which is also passed to WebOrderModule. releaseWebOrder releases one
	 * type by key, while releaseOrderComponent calls clear on the whole cache.
	 */
	private val webOrderComponentFactory = ComponentCache<WebOrderComponent, WebOrderType> {
			getOrder().webOrderBuilder()
				.webOrderModule(WebOrderModule(it))
				.build()
		}

	/**
	 * User-level despite its feature name; releaseSendPosNfcTag and releaseAll release it.
	 */
	private val sendPosNfcTagComponentFactory = ComponentCache<FeedbackComponent, Unit> {
		requireUserComponent().sendPosNfcTagBuilder().build()
	}

	/**
	 * Order-level, and released from releaseOrderComponent.
	 */
	private val reservationComponentFactory = ComponentCache<WalletComponent, Unit> {
		getOrder().reservationBuilder().build()
	}

	private val splitOrderComponentFactory = ComponentCache<SplitOrderComponent, Unit> {
		getOrder().splitOrderBuilder().build()
	}

	/**
	 * Keyed by PaymentResultData, which is also the PaymentResultModule argument. Only the private
	 * clearPaymentResult empties it, and it runs inside releaseOrderComponent.
	 */
	private val paymentResultComponentFactory = ComponentCache<PaymentResultComponent, PaymentResultData> {
			getOrder().paymentResultBuilder()
				.paymentResultModule(PaymentResultModule(it))
				.build()
		}

	/**
	 * Apart from the user cache, the only cache built straight from the device component. It does
	 * not depend on the user component, and neither releaseOrderComponent nor releaseAll touches
	 * it.
	 */
	private val splitInviteComponentFactory = ComponentCache<SplitInviteComponent, Unit> {
		requireDeviceComponent().splitInviteBuilder()
			.splitInviteModule(SplitInviteModule())
			.build()
	}

	/**
	 * Built from the user component with no module; clearGallery and releaseAll clear it.
	 */
	private val galleryComponentFactory = ComponentCache<GalleryComponent, Unit> {
		getUser().galleryBuilder().build()
	}

	private val campaignsListComponentFactory = ComponentCache<CampaignsListComponent, Unit> {
		requireUserComponent().campaignsListBuilder().campaignsListModule(CampaignsListModule()).build()
	}

	/**
	 * Built from the user component; it is one of the user children that releaseAll resets near
	 * its end.
	 */
	private val compilationsListComponentFactory = ComponentCache<CompilationsListComponent, Unit> {
		getUser().compilationsListBuilder().compilationsListModule(CompilationsListModule()).build()
	}

	private val feedListComponentFactory = ComponentCache<FeedListComponent, Unit> {
		getUser().feedListBuilder().feedListModule(FeedListModule()).build()
	}

	/**
	 * Each read calls get(Unit), so it behaves as a lookup, not a stored field.
	 */
	val feedList: FeedListComponent
		get() = feedListComponentFactory.get(Unit)

	/**
	 * Passes Unit, the only key this cache ever receives.
	 */
	fun releaseFeedList() {
		feedListComponentFactory.release(Unit)
	}

	fun getCampaignsList(): CampaignsListComponent = campaignsListComponentFactory.get(Unit)

	/**
	 * Calls clear, not release, even though the cache has a single Unit key.
	 */
	fun clearCampaignsList() {
		campaignsListComponentFactory.clear()
	}

	fun getCompilationsList(): CompilationsListComponent = compilationsListComponentFactory.get(Unit)

	fun releaseCompilationsList() {
		compilationsListComponentFactory.release(Unit)
	}

	fun getGallery(): GalleryComponent = galleryComponentFactory.get(Unit)

	fun clearGallery() {
		galleryComponentFactory.clear()
	}

	/**
	 * Single point through which user-level children reach the user cache.
	 */
	private fun requireUserComponent(): UserComponent = userComponentFactory.get(Unit)

	/**
	 * Reading value triggers the lazy device build on the first call; later calls return the same
	 * instance.
	 */
	private fun requireDeviceComponent(): DeviceComponent =
		this.deviceComponent.value

	/**
	 * Reading value builds map info from the current user component on the first call only.
	 */
	private fun requireMapInfoComponent(): MapInfoComponent =
		this.mapInfoComponent.value

	/**
	 * releaseOrderComponent calls this private form directly, and releaseAll reaches it through
	 * clearAuth.
	 */
	private fun clearAuthComponent() {
		authComponentFactory.clear()
	}

	fun clearAuth() {
		clearAuthComponent()
	}

	/**
	 * Releases the single Unit slot of the map cache.
	 */
	private fun releaseMapComponent() {
		mapComponentFactory.release(Unit)
	}

	fun releaseMap() {
		releaseMapComponent()
	}

	/**
	 * Goes through the cache, so a missing parent chain is created before auth is returned.
	 */
	private fun getAuthComponent(): AuthComponent = authComponentFactory.get(Unit)

	private fun getRpkComponent(): MiscComponent = rpkComponentFactory.get(Unit)

	private fun getHistoryComponent(): HistoryComponent = historyComponentFactory.get(Unit)

	private fun releaseHistoryComponent() {
		historyComponentFactory.release(Unit)
	}

	fun releaseHistory() {
		releaseHistoryComponent()
	}

	private fun getProfileComponent(): PresentersComponent = profileComponentFactory.get(Unit)

	private fun releaseProfileComponent() {
		profileComponentFactory.release(Unit)
	}

	fun releaseProfile() {
		releaseProfileComponent()
	}

	private fun releaseRpkComponent() {
		rpkComponentFactory.release(Unit)
	}

	fun releaseRpk() {
		releaseRpkComponent()
	}

	/**
	 * Public because other blocks and callers reach deep-link children through it, and it builds
	 * the order component first if needed.
	 */
	fun getDeepLink(): DeepLinkComponent = deepLinkComponentFactory.get(Unit)

	/**
	 * releaseOrderComponent calls this directly, and releaseAll reaches it through clearDeepLink.
	 */
	private fun clearDeepLinkComponent() {
		deepLinkComponentFactory.clear()
	}

	fun clearDeepLink() {
		clearDeepLinkComponent()
	}

	private fun getOrganizationComponent(): PaginationComponent =
		organizationComponentFactory.get(Unit)

	private fun releaseOrganizationComponent() {
		organizationComponentFactory.release(Unit)
	}

	fun releaseOrganization() {
		releaseOrganizationComponent()
	}

	/**
	 * getOrder is the public form of this lookup.
	 */
	private fun getOrderComponent(): OrderComponent = orderComponentFactory.get(Unit)

	// Releases the order component together with the components built on top of it
	private fun releaseOrderComponent() {
		// The order slot goes first, then its children. Start, sign agreements, onboarding,
		// perform navigation, enter phone and user location hang off the deep link but are not
		// cleared here; releaseAll clears them.
		orderComponentFactory.release(Unit)
		// Validate code, reservation and split order have single Unit slots, so release(Unit) is
		// used.
		releaseValidateCode()
		releaseReservation()
		releaseSplitOrder()
		// Payment result and web order are keyed by data, so clear is called without a key.
		clearPaymentResult()
		webOrderComponentFactory.clear()
		// Deep link is cleared before auth, which is built on top of it.
		clearDeepLinkComponent()
		clearAuthComponent()
	}

	/**
	 * Also called from releaseAll, so a full reset passes through this fan-out.
	 */
	fun releaseOrder() {
		releaseOrderComponent()
	}


	/**
	 * Public name for requireUserComponent; the first call creates root, device and user.
	 */
	fun getUser(): UserComponent = requireUserComponent()

	fun getDevice(): DeviceComponent = requireDeviceComponent()

	/**
	 * Builds the user component first if it is missing.
	 */
	fun getOrder(): OrderComponent = getOrderComponent()

	/**
	 * Each guid is a separate key.
	 */
	fun getCampaign(guid: String): CampaignComponent = campaignComponentFactory.get(guid)

	private fun clearCampaigns() {
		campaignComponentFactory.clear()
	}

	/**
	 * Built from the user component with no module.
	 */
	fun getReferralCampaign(): MarketingCampaignComponent = referralCampaignComponentFactory.get(Unit)

	fun releaseReferralCampaign() {
		referralCampaignComponentFactory.release(Unit)
	}

	fun getValidateCode(): PaymentSummaryComponent = validateCodeComponentFactory.get(Unit)

	fun releaseValidateCode() {
		validateCodeComponentFactory.release(Unit)
	}

	/**
	 * Reads the computed mapComponent property, i.e. a fresh get(Unit) on each call.
	 */
	fun getMap(): MapComponent = mapComponent

	fun getHistory(): HistoryComponent = getHistoryComponent()

	fun getSearch(): SearchComponent = searchComponentFactory.get(Unit)

	fun releaseSearch() {
		searchComponentFactory.release(Unit)
	}

	fun getOrganization(): PaginationComponent = getOrganizationComponent()

	fun getProfile(): PresentersComponent = getProfileComponent()

	fun getRpk(): MiscComponent = getRpkComponent()

	/**
	 * The same StartData instance both selects the entry and feeds StartModule.
	 */
	fun getStart(startData: StartData): StartComponent = startComponentFactory.get(startData)

	fun clearStart() {
		startComponentFactory.clear()
	}

	/**
	 * Builds the deep link chain first when it is missing.
	 */
	fun getOnboardingComponent(startData: StartData): OnboardingComponent =
		onboardingComponentFactory.get(startData)

	fun clearOnboarding() {
		onboardingComponentFactory.clear()
	}


	fun getSignAgreements(startData: StartData): SignAgreementsComponent =
		signAgreementsComponentFactory.get(startData)

	fun clearSignAgreements() {
		signAgreementsComponentFactory.clear()
	}


	/**
	 * Public alias of getAuthComponent.
	 */
	fun getAuth(): AuthComponent = getAuthComponent()

	fun getSendPosNfcTag(): FeedbackComponent = sendPosNfcTagComponentFactory.get(Unit)

	fun releaseSendPosNfcTag() {
		sendPosNfcTagComponentFactory.release(Unit)
	}

	fun getReservation(): WalletComponent = reservationComponentFactory.get(Unit)

	fun releaseReservation() {
		reservationComponentFactory.release(Unit)
	}

	/**
	 * The data is both key and module argument for the payment result component.
	 */
	fun getPaymentResult(data: PaymentResultData): PaymentResultComponent =
		paymentResultComponentFactory.get(data)

	private fun clearPaymentResult() {
		paymentResultComponentFactory.clear()
	}

	fun getSplitOrder(): SplitOrderComponent = splitOrderComponentFactory.get(Unit)

	private fun releaseSplitOrder() {
		splitOrderComponentFactory.release(Unit)
	}

	fun getSplitInviteComponent(): SplitInviteComponent = splitInviteComponentFactory.get(Unit)

	/**
	 * Builds the user component first if needed, then looks up the entry for this guid.
	 */
	fun getNetwork(guid: String): NetworkComponent = networkComponentFactory.get(guid)

	/**
	 * dropNetwork and removeNetwork make the same call: both forward the guid to drop.
	 */
	fun dropNetwork(guid: String) {
		networkComponentFactory.drop(guid)
	}

	fun removeNetwork(guid: String) {
		networkComponentFactory.drop(guid)
	}

	private fun clearNetwork() {
		networkComponentFactory.clear()
	}

	/**
	 * Public entry to releaseAll. The root, device and map info lazies are left as they are, so
	 * later calls reuse the same device component as parent for the user cache.
	 */
	fun reinitialize() {
		releaseAll()
	}

	fun getPlace(placeScreenData: PlaceScreenData): PlaceComponent = placeComponentFactory.get(placeScreenData)

	fun clearPlace() {
		placeComponentFactory.clear()
	}

	fun getPlaceAbout(placeAboutScreenData: PlaceAboutScreenData): PlaceAboutComponent =
		placeAboutComponentFactory.get(placeAboutScreenData)

	fun getGiftGroup(giftGroupScreenData: GiftGroupScreenData): GiftGroupComponent =
		giftGroupComponentFactory.get(giftGroupScreenData)

	fun getCoupon(couponScreenData: CouponScreenData): CouponComponent = couponComponentFactory.get(couponScreenData)

	fun getAbonement(abonementScreenData: AbonementScreenData): AbonementComponent =
		abonementComponentFactory.get(abonementScreenData)

	/**
	 * The StartData only selects the cache entry, since the block ignores it.
	 */
	fun getEnterPhone(startData: StartData): EnterPhoneComponent =
		enterPhoneComponentFactory.get(startData)

	fun getPerformNavigation(startData: StartData): PerformNavigationComponent =
		performNavigationComponentFactory.get(startData)

	fun clearPerformNavigation() {
		performNavigationComponentFactory.clear()
	}

	fun getUserLocation(userLocationData: UserLocationData): UserLocationComponent =
		userLocationComponentFactory.get(userLocationData)

	fun clearUserLocation() {
		userLocationComponentFactory.clear()
	}

	/**
	 * Goes through the user location cache with the same data before building.
	 */
	fun getCountrySelection(userLocationData: UserLocationData): CountrySelectionComponent =
		countrySelectionComponentFactory.get(userLocationData)

	fun clearCountrySelection() {
		countrySelectionComponentFactory.clear()
	}

	/**
	 * The nested userLocationData picks the parent, and the whole CitySelectionData goes to the
	 * module.
	 */
	fun getCitySelection(citySelectionData: CitySelectionData): CitySelectionComponent =
		citySelectionComponentFactory.get(citySelectionData)

	fun clearCitySelection() {
		citySelectionComponentFactory.clear()
	}

	fun getEnterPromocode(): EnterPromocodeComponent = enterPromocodeComponentFactory.get(Unit)

	fun getReservationsHistory(): ReservationsHistoryComponent = reservationsHistoryComponentFactory.get(Unit)

	fun getWebReservation(): WebReservationComponent = webReservationComponentFactory.get(Unit)

	fun releaseWebReservation() {
		webReservationComponentFactory.release(Unit)
	}

	fun releaseReservationsHistory() {
		reservationsHistoryComponentFactory.release(Unit)
	}

	fun getCompilation(): CompilationComponent = compilationComponentFactory.get(Unit)

	fun releaseCompilation() {
		compilationComponentFactory.release(Unit)
	}

	fun getActiveSearch(): ActiveSearchComponent = activeSearchComponentFactory.get(Unit)

	fun releaseActiveSearch() {
		activeSearchComponentFactory.release(Unit)
	}

	fun getWebOrder(webOrderType: WebOrderType): WebOrderComponent = webOrderComponentFactory.get(webOrderType)

	/**
	 * Defaults to PREORDER when the caller names no type, so a bare releaseWebOrder() affects only
	 * that key.
	 */
	fun releaseWebOrder(webOrderType: WebOrderType = WebOrderType.PREORDER) {
		webOrderComponentFactory.release(webOrderType)
	}

	// Releases the user component and the components that depend on it
	private fun releaseAll() {
		// The user slot goes first, then the calls below reach every user-level cache.
		// releaseOrder also clears the deep link and auth caches, and clearAuth and clearDeepLink
		// further down run on them again.
		userComponentFactory.release(Unit)
		releaseProfile()
		releaseOrder()
		releaseOrganization()
		releaseRpk()
		clearNetwork()
		releaseSearch()
		releaseActiveSearch()
		clearCampaigns()
		clearAuth()
		releaseMap()
		releaseHistory()
		clearDeepLink()
		releaseSendPosNfcTag()
		releaseReferralCampaign()
		releaseCompilation()
		clearPlace()
		// These caches have no public release or clear wrapper, so the factories are called
		// directly; enterPromocode is released by its Unit key.
		placeAboutComponentFactory.clear()
		giftGroupComponentFactory.clear()
		abonementComponentFactory.clear()
		couponComponentFactory.clear()
		enterPromocodeComponentFactory.release(Unit)
		releaseReservationsHistory()
		releaseWebReservation()
		clearGallery()
		clearCampaignsList()
		releaseCompilationsList()
		releaseFeedList()
		// The deep-link children are cleared here, after the deep link itself was cleared by
		// releaseOrder and clearDeepLink.
		clearStart()
		clearSignAgreements()
		clearOnboarding()
		clearPerformNavigation()
		// Enter phone has no wrapper of its own, so its cache is cleared directly.
		enterPhoneComponentFactory.clear()
		// User location is cleared before the country and city caches that look it up by the same
		// data.
		clearUserLocation()
		clearCountrySelection()
		clearCitySelection()
	}

}
