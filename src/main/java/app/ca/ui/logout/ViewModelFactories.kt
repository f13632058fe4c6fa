/*
 * Builds the ViewModel factory for LogoutViewModel. A remote config flag picks which
 * authentication repository backs its LogoutUseCase.
 */
package app.ca.ui.logout

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import app.auth.di.AuthManager
import app.auth.usecase.LogoutUseCase
import com.app.build.MainApplication
import app.config.ConfigKey
import app.services.RemoteConfigManager

fun createFactory(): ViewModelProvider.Factory {
    val builder = InitializerViewModelFactoryBuilder()
    // The flag is read once, when the factory is built, not each time a ViewModel is created. A
    // later config change therefore needs a new factory.
    if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.OKTA)) {
        builder
            .addInitializer(LogoutViewModel::class) {
                LogoutViewModel(LogoutUseCase(AuthManager.get().authenticationRepository))
            }
    } else {
        builder
            .addInitializer(LogoutViewModel::class) {
                LogoutViewModel(LogoutUseCase(MainApplication.authenticationModule.provideBWRRepository()))
            }
    }
    return builder.build()
}
