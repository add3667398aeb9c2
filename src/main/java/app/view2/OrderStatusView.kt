package app.view2

import app.checkout.DialogButton
import app.checkout.FeedbackTag
import com.arellomobile.mvp.MvpView

interface OrderStatusView : MvpView {
    fun showOrderStatus(state: DialogButton)
    /**
     * Each FeedbackTag maps to a Boolean flag.
     */
    fun showPermissions(permissionList: Map<FeedbackTag, Boolean>)
}
