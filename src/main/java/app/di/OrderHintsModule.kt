package app.di

import app.repository.HintStateStore
import app.repository2.SplitHintStorage
import com.redmadrobot.plazius.model.storage.PersistentStorage
import resources.ResourceManager

class OrderHintsModule(){
    /**
     * Callers see only the SplitHintStorage interface, never HintStateStore itself.
     */
    fun provideOrderHints(resourceManager: ResourceManager, storage: PersistentStorage): SplitHintStorage{
        return HintStateStore(resourceManager, storage)
    }
}
