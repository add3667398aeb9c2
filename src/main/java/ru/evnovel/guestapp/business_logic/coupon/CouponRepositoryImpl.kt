package ru.evnovel.guestapp.business_logic.coupon

import app.auth.AuthHolder
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single
import app.repository.BaseAuthRepository
import ru.evnovel.guestapp.core.model.Coupon
import ru.evnovel.guestapp.core.repository.CouponRepository
import ru.evnovel.guestapp.model.converter.coupon.CouponConverter
import ru.evnovel.guestapp.network.api.CouponApi

class CouponRepositoryImpl(
    private val api: ApiHolder<CouponApi>,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), CouponRepository {

    /**
     * The callers (PlaceCouponUseCase) pass the place's id: the signed-in guest's coupons at that
     * place are asked for, the guest being known to the server by the session.
     */
    override fun getCoupons(userId: String): Single<List<Coupon>> = makeAuthRequestSingle {
        api.provide()
            .getMyCouponsByOrganization(userId)
            .map { response -> CouponConverter.fromNetwork(response.data) }
    }
}
