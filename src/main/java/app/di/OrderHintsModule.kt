/*
 * Binds SplitHintStorage to HintStateStore, which is built from resources and persistent storage.
 * The empty constructor lets Dagger create the module itself.
 */
package app.di

import dagger.Module
import dagger.Provides
import app.repository.HintStateStore
import app.repository2.SplitHintStorage
import com.redmadrobot.plazius.model.storage.PersistentStorage
import resources.ResourceManager

@Module
class OrderHintsModule(){
    @Provides
    fun provideOrderHints(resourceManager: ResourceManager, storage: PersistentStorage): SplitHintStorage{
        return HintStateStore(resourceManager, storage)
    }
}
