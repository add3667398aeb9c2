/*
 * Merges page requests before handing them to a consumer. enqueue, under the instance lock,
 * replaces the queued action with its merge with the new one. takeAction splits BOTH into NEXT now
 * and PREV queued for later. sendWithData keeps its data for getLastData.
 */
package app.paginator

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class ActionQueue<ReloadConditionData> {
	companion object {
		private const val timeoutSeconds = 30L
	}

	private val actions: LinkedBlockingQueue<PageAction> = LinkedBlockingQueue()
	private var lastData: ReloadConditionData? = null
	
	fun takeAction(): PageAction? {
		
		// Waits up to timeoutSeconds and returns null if nothing arrives, so the caller can
		// recheck its own state.
		var pollAction = actions.poll(timeoutSeconds, TimeUnit.SECONDS)
		
		synchronized(this) {
			if (pollAction == PageAction.BOTH) {
				// BOTH: сначала выполняется NEXT, а PREV возвращается в очередь
				actions.offer(PageAction.PREV)
				pollAction = PageAction.NEXT
			}
			
		}
		
		return pollAction
	}
	
	fun send(state: PageAction) {
		enqueue(state)
	}
	
	fun getLastData(): ReloadConditionData? {
		return lastData
	}
	
	fun sendWithData(state: PageAction, data: ReloadConditionData?) {
		//сохраняем последние данные для рефреша
		lastData = data
		enqueue(state)
	}
	
	private fun enqueue(state: PageAction) {
		synchronized(this) {
			// Taking the queued action out before offering the merge keeps one merged entry in
			// place of two.
			val qAction = actions.poll()
			val result = mergeActions(
				qAction,
				state,
			)
			
			actions.offer(result)
		}
	}
	
	// объединяет действие из очереди с новым: RESET важнее всего, разные действия дают BOTH
	private fun mergeActions(
		qAction: PageAction?,
		action: PageAction,
	): PageAction {
		var result: PageAction? = null

		// Example: queued NEXT plus new PREV gives BOTH, and queued PREV plus new PREV stays PREV.
		when {
			qAction == null -> {
				result = action
			}
			qAction == PageAction.RESET || action == PageAction.RESET -> {
				result = PageAction.RESET
			}
			(qAction == PageAction.BOTH
				|| action == PageAction.BOTH
				|| action != qAction) -> {
				result = PageAction.BOTH
			}
			
			action == qAction -> {
				result = action
			}
		}
		
		return result ?: action
	}
}
