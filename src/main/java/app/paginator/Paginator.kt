package app.paginator

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import kotlin.math.max
import kotlin.math.min
import timber.log.Timber
import com.jakewharton.rxrelay2.BehaviorRelay

/**
 * Keeps a window of loaded items over a server-side list. Loads start only on the single worker
 * thread that drains actionQueue, and every new state is published through states.
 */
open class Paginator<Entity, ReloadConditionData> {
	/**
	 * isOlder is true for next pages and reloads, and false for previous pages.
	 */
	protected @Volatile lateinit var apiFetcher: (reloadData: ReloadConditionData?, offset: Int, limit: Int, isOlder: Boolean) -> Single<List<Entity>>
	
	/**
	 * Функция сравнения при request refresh.
	 * Если вернёт true, то рефреш состоится.
	 * Иначе - нет.
	 */
	protected @Volatile lateinit var reloadCondition: (old: ReloadConditionData, new: ReloadConditionData?) -> Boolean
	protected @Volatile var pageSize: Int = 20

	/**
	 * Максимальное количество кэшируемых entities.
	 * После нужно удаление, иначе может переполниться память
	 * condition:
	 * Node                 :: entities
	 * 1                    :: 1 2 3 _ _ _ _ _ _
	 * 2                    :: 1 2 3 4 5 6 _ _ _
	 * 3                    :: 1 2 3 4 5 6 7 8 9
	 * 4                    :: _ 2 3 4 5 6 7 8 9
	 * 5                    :: _ _ 3 4 5 6 7 8 9
	 */
	protected @Volatile var maxCachedItems: Int = 200

	private val stateSubject: BehaviorRelay<PageState<Entity, ReloadConditionData>> =
		BehaviorRelay.create()
	
	private var executor = Executors.newSingleThreadExecutor()
	private val actionQueue = ActionQueue<ReloadConditionData>()
	
	private @Volatile var currentState = PageState<Entity, ReloadConditionData>()
	
	protected fun getCurrentPage(): Int = currentPage
	// offset, с которого загружается первая страница при reload
	private @Volatile var currentPage: Int = 0
	
	private val disposables = CompositeDisposable()
	private val loadDone = Semaphore(0)
	
	/**
	 * The single-thread executor runs one WorkerLoop, so queued actions are started one at a time
	 * in the order they are taken.
	 */
	init {
		executor.submit(WorkerLoop())
	}
	
	private fun updateState(state: PageState<Entity, ReloadConditionData>) {
		currentState = state
		Timber.tag("Paginator").d(state.toString())
		stateSubject.accept(state)
	}
	
	private fun loadNext() {
		// The callbacks build the new state from this snapshot taken when the request starts, not
		// from currentState at completion.
		val f = currentState
		
		if (f.isLastPage) return //last page => break
		// The next page starts right after the cached window. For example, offset 40 with 60 items
		// requests from 100.
		submitLoad {
			val x =
				apiFetcher.invoke(f.reloadData, f.offset + f.items.size, pageSize, true)
			
			x.doFinally { loadDone.release() }.subscribe({ pageResult -> //  загрузка прошла успешно. Page result - данные, которые грузим
				val nextLastPage = pageResult.size < pageSize
				//во избежание переполнения памяти, если превышен maxCachedItems, то выбрасываем entities с начала списка.
				if (f.cachedCount + pageResult.size > maxCachedItems) {
					//если мы удаляем элементы в начале списка, то мы должны сместить offset на это число. Иначе обратная загрузка на прошлую страницу (prev) даст неверный результат
					val newOffset = f.offset + f.cachedCount + pageResult.size - maxCachedItems
					val n = f.items + pageResult
					// Keeps only the last maxCachedItems items of the combined list.
					val n2 = n.subList(n.lastIndex + 1 - maxCachedItems, n.lastIndex + 1)
					
					updateState(
						PageState(
							items = n2,
							reloadData = f.reloadData,
							isNextError = false,
							isPrevError = false,
							isLastPage = nextLastPage,
							isFirstPage = false,
							offset = newOffset,
						)
					)
				} else {
					//вариант без удаления entities, если места в памяти достаточно. Просто последовательное добавление страниц push_back в конец collection
					updateState(
						PageState(
							isPrevError = f.isPrevError,
							isNextError = false,
							reloadData = f.reloadData,
							isFirstPage = f.isFirstPage,
							isLastPage = nextLastPage,
							offset = f.offset,
							items = f.items + pageResult,
						)
					)
				}
			
			}) { throwable ->
				Timber.tag("Paginator").d(throwable)
				
				updateState(
					PageState(
						message = throwable.message,
						reloadData = f.reloadData,
						items = f.items,
						isFirstPage = f.isFirstPage,
						isLastPage = false,
						isNextError = true,
						isPrevError = f.isPrevError,
						offset = f.offset,
					)
				)
			}
		}
	}
	
	private fun loadPrev() {
		val f = currentState
		
		if (f.isFirstPage) return //first page => break
		
		// The previous page ends where the window starts. Offset 30 with pageSize 20 loads 20
		// items from 10. Offset 15 loads 15 items from 0, so nothing already held is fetched
		// again.
		val offset = max(f.offset - pageSize, 0)
		val _pageSize = min(f.offset - offset, pageSize)
		
		submitLoad {
			val x = apiFetcher.invoke(f.reloadData, offset, _pageSize, false)
			
			x.doFinally { loadDone.release() }.subscribe({ pageResult -> //  загрузка прошла успешно. Page result - данные, которые грузим
				val isFirstPage = offset == currentPage
				
				//во избежание переполнения памяти, если превышен maxCachedItems, то выбрасываем entities с конца списка.
				if (f.cachedCount + pageResult.size > maxCachedItems) {
					//страница добавлена в начало списка, поэтому offset сдвигается на её размер
					val newOffset = f.offset - pageResult.size
					val n = pageResult + f.items
					// Keeps the first maxCachedItems items, dropping from the tail.
					val n2 = n.subList(0, maxCachedItems)
					
					updateState(
						PageState(
							items = n2,
							reloadData = f.reloadData,
							isNextError = false,
							isPrevError = false,
							isLastPage = false,
							isFirstPage = isFirstPage,
							offset = newOffset,
						)
					)
				} else {
					//вариант без удаления entities, если места в памяти достаточно. Просто последовательное добавление страниц push_back в сторону начала списка
					updateState(
						PageState(
							items = pageResult + f.items,
							reloadData = f.reloadData,
							isLastPage = f.isLastPage,
							isPrevError = false,
							isNextError = f.isNextError,
							isFirstPage = isFirstPage,
							offset = f.offset,
						)
					)
				}
			}) { throwable ->
				Timber.tag("Paginator").d(throwable)
				
				updateState(
					PageState(
						message = throwable.message,
						reloadData = f.reloadData,
						items = f.items,
						isFirstPage = false,
						isLastPage = f.isLastPage,
						isPrevError = true,
						isNextError = f.isNextError,
						offset = f.offset,
					)
				)
			}
		}
	}
	
	private fun reloadData(data: ReloadConditionData?) {
		// A null argument reuses the current reloadData.
		val o = data ?: currentState.reloadData
		// The request is created on the worker thread before it is subscribed.
		val x = apiFetcher.invoke(o, currentPage, pageSize, true)
		
			submitLoad {
				x.doFinally { loadDone.release() }.subscribe({ pageResult -> //  загрузка прошла успешно. Page result - данные, которые грузим
					updateState(
						PageState(
							isReset = true,
							reloadData = o,
							items = pageResult,
							isNextError = false,
							isPrevError = false,
							// A page size of 0 asks for the whole list in one answer: it is the last page.
							isLastPage = pageSize == 0 || pageResult.size < pageSize,
							isFirstPage = true,
							offset = currentPage,
						)
					)
				}) { throwable ->
					Timber.tag("Paginator").d(throwable)
					
					// Items are not carried over from currentState here; reloadData keeps the requested data.
					updateState(PageState(
						error = throwable,
						reloadData = o,
						message = throwable.message,
						isFirstPage = true,
						isLastPage = false,
						isNextError = true,
						offset = currentPage,
					))
				}
			}
	}
	
	fun next() {
		actionQueue.send(PageAction.NEXT)
	}
	
	fun prev() {
		actionQueue.send(PageAction.PREV)
	}
	
	val states: Observable<PageState<Entity, ReloadConditionData>>
		get() = stateSubject
	
	/**
	 * Null data always resets. The first non-null data, and any data after a failed reload, always
	 * resets. After that, reloadCondition decides; a paginator built without one resets every
	 * time.
	 */
	fun reload(data: ReloadConditionData? = null) {
		val state = currentState
		
		if (data == null) {
			requestReset(data)
		} else if (state.reloadData == null || state.isError) {
			requestReset(data)
		} else if (!::reloadCondition.isInitialized || reloadCondition.invoke(state.reloadData, data)) {
			requestReset(data)
		}
	}
	
	private fun requestReset(reloadData: ReloadConditionData?) {
		actionQueue.sendWithData(PageAction.RESET, reloadData)
	}
	
	private fun submitLoad(load: () -> Disposable) {
		val d = load.invoke()
		disposables.add(d)
		// Waits until this load has finished or was disposed, so the next action sees its state.
		loadDone.acquireUninterruptibly()
		disposables.delete(d)
	}
	
	/**
	 * The worker exits only after its next poll returns, which can take up to 30 seconds after
	 * shutdown.
	 */
	fun dispose() {
		disposables.clear()
		executor.shutdown()
	}
	
	/**
	 * This does nothing unless dispose shut the executor down.
	 */
	fun restart() {
		if (executor.isShutdown) {
			executor = Executors.newSingleThreadExecutor()
			executor.submit(WorkerLoop())
		}
	}
	
	inner class WorkerLoop : Runnable {
		
		private val ownExecutor = executor
		
		override fun run() {
			loop@ while (true) {
				val pageAction = actionQueue.takeAction()
				
				when {
					// Shutdown lets this running task finish, so the loop checks the flag of its own
					// executor itself after each poll.
					ownExecutor.isShutdown() -> {
						// An action taken after shutdown is left for the worker of a restart.
						pageAction?.let { actionQueue.send(it) }
						break@loop
					}
				}
				
				if (pageAction != null) when (pageAction) {
					PageAction.NEXT -> {
						loadNext()
					}
					PageAction.PREV -> {
						loadPrev()
					}
					PageAction.RESET -> {
						// Merged resets use the data from the latest sendWithData.
						reloadData(actionQueue.getLastData())
					}
					else -> {
					
					}
				}
			}
		}
	}
	
	/**
	 * builderAction runs in init, so the setters take effect before build.
	 */
	open class Builder<Entity, ReloadConditionData>(builderAction: Builder<Entity, ReloadConditionData>.() -> Unit) {
		
		private var apiFetcher: ((reloadData: ReloadConditionData?, offset: Int, limit: Int, isOlder: Boolean) -> Single<List<Entity>>)? =
			null
		
		/**
		 * Функция сравнения при request refresh.
		 * Если вернёт true, то рефреш состоится.
		 * Иначе - нет.
		 */
		private var reloadCondition: ((old: ReloadConditionData, new: ReloadConditionData?) -> Boolean)? =
			null
		private var pageSize = 20
		private var currentPage = 0
		
		/**
		 * Максимальное количество кэшируемых entities.
		 * После нужно удаление, иначе может переполниться память
		 * condition:
		 * Node                 :: entities
		 * 1                    :: 1 2 3 _ _ _ _ _ _
		 * 2                    :: 1 2 3 4 5 6 _ _ _
		 * 3                    :: 1 2 3 4 5 6 7 8 9
		 * 4                    :: _ 2 3 4 5 6 7 8 9
		 * 5                    :: _ _ 3 4 5 6 7 8 9
		 */
		private var maxCachedItems: Int = 100
		
		init {
			builderAction.invoke(this)
		}
		
		fun setApiFetcher(action: (reloadData: ReloadConditionData?, offset: Int, limit: Int, isOlder: Boolean) -> Single<List<Entity>>) {
			apiFetcher = action
		}
		
		fun pageSize(size: Int) {
			pageSize = size
		}
		
		/**
		 * The offset the first page is loaded from on reload.
		 */
		fun currentPage(page: Int) {
			currentPage = page
		}
		
		fun setReloadCondition(condition: ((reloadData: ReloadConditionData, newOrNull: ReloadConditionData?) -> Boolean)?) {
			reloadCondition = condition
		}
		
		fun build(): Paginator<Entity, ReloadConditionData> {
			return Paginator<Entity, ReloadConditionData>().apply {
				this@Builder.apiFetcher.also {
					// build throws IllegalArgumentException when no fetcher was set.
					this.apiFetcher = it ?: throw IllegalArgumentException("you should provide api call function")
				}
				// reloadCondition is optional and is left uninitialized when missing.
				this@Builder.reloadCondition?.also {
					this.reloadCondition = it
				}
				this.pageSize = this@Builder.pageSize
				this.maxCachedItems = this@Builder.maxCachedItems
				this.currentPage = this@Builder.currentPage
			}
		}
	}
	
	companion object {
		
		fun <Entity, ReloadConditionData> create(builderAction: Builder<Entity, ReloadConditionData>.() -> Unit): Paginator<Entity, ReloadConditionData> {
			return Builder(builderAction).build()
		}
	}
}
