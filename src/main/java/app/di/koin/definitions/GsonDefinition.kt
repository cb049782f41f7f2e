package app.di.koin.definitions

import com.example.myapplication.di.ModulesKt
import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition of the app's Gson singleton (AppModuleConfig). */
object GsonDefinition : (Scope, ParametersHolder) -> Gson {
    override fun invoke(scope: Scope, params: ParametersHolder): Gson = ModulesKt.provideGson()
}
