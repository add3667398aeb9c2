/*
 * Requests passed through ActionQueue, where BOTH means NEXT plus PREV.
 */
package app.paginator

enum class PageAction {
	PREV,
	NEXT,
	BOTH,
	RESET,
}
