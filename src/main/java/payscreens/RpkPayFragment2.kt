package payscreens

import ru.evnovel.guestapp.ui.fragment.pay.RpkPayFragment

/**
 * The payment code fragment under the name the main screen's pay block uses.
 */
typealias RpkPayFragment2 = RpkPayFragment
