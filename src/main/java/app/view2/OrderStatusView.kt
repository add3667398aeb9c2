package app.view2

import app.checkout.DialogButton
import app.checkout.FeedbackTag as Permission
import com.arellomobile.mvp.MvpView

interface OrderStatusView : MvpView {
    fun showOrderStatus(state: DialogButton)
    /**
     * Each Permission maps to a Boolean flag.
     */
    fun showPermissions(permissionList: Map<Permission, Boolean>)
}
