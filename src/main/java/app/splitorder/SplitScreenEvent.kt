/*
 * Events while waiting for the split: an error message, showing or hiding the split invite with an
 * optional organization image, and switching to the split screen.
 */
package app.splitorder

import splitorder.SplitOrderParams
import com.redmadrobot.plazius.model.common.Url

/**
 * Действия на этапе ожидания разделения счета
 */
sealed class SplitScreenEvent {
  data class ShowError(val message: String) : SplitScreenEvent()
  data class ShowSplitInviteData(val message: String, val organizationImage: Url?) : SplitScreenEvent()
  object HideSplitInvite : SplitScreenEvent()
  data class SwitchToSplitScreen(val splitOrderParams: SplitOrderParams) : SplitScreenEvent()
}
