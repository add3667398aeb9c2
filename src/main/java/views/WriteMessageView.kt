package views

import com.arellomobile.mvp.MvpView

/**
 * Contract of the screen where the guest writes a message to the waiter.
 */
interface WriteMessageView : MvpView {

    /**
     * Closes the screen once the message is sent.
     */
    fun close()
}
