/*
 * Holds an order id and gets an OrderPaymentRepository and a ResourceManager (kept as router)
 * injected from the order component in init; it adds no behaviour beyond BasePresenter.
 */
package app.checkin

import app.component.AppComponentHolder
import javax.inject.Inject
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpView
import app.repository2.OrderPaymentRepository
import resources.ResourceManager

@InjectViewState
class OrderPresenter(private val orderId: String) : BasePresenter<MvpView>() {

    companion object

    @Inject
    lateinit var orderRepository: OrderPaymentRepository

    @Inject
    lateinit var router: ResourceManager

    init {
        AppComponentHolder.instance.getOrder().inject(this)
    }
}
