package app.repository

import app.repository2.SplitHintStorage
import com.redmadrobot.plazius.model.storage.PersistentStorage
import resources.ResourceManager

/**
 * Реализация [SplitHintStorage]. Поддерживает локальное хранение данных о состоянии показа подсказок.
 *
 * @param resourceManager ресурсы приложения.
 * @param storage хранилище для локального хранения данных.
 */
class HintStateStore(
    private val resourceManager: ResourceManager,
    private val storage: PersistentStorage
) : SplitHintStorage {
    /**
     * Link card and Spasibo hints are stored as plain true flags. The split hint uses its own
     * storage methods, so shouldShowSplitHint may not be a simple negation of a flag.
     */
    override fun setLinkCardHintShown() {
        storage.storage().setLinkCardHintShown(true)
    }

    override fun isLinkCardHintShown(): Boolean = storage.storage().isLinkCardHintShown()

    override fun setSplitHintWasShown() {
        storage.storage().setSplitHintWasShown()
    }

    override fun shouldShowSplitHint(): Boolean = storage.storage().shouldShowSplitHint()

    override fun setSpasiboHintShown() {
        storage.storage().setSpasiboHintShown(true)
    }

    override fun isSpasiboHintShown(): Boolean = storage.storage().isSpasiboHintShown()
}
