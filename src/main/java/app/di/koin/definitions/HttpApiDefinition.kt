package app.di.koin.definitions

import com.example.myapplication.net.http.HttpApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition of the HttpApi singleton (AppModuleConfig), built on the module's Gson. */
object HttpApiDefinition : (Scope, ParametersHolder) -> HttpApi {
    override fun invoke(scope: Scope, params: ParametersHolder): HttpApi = HttpApi(scope.get())
}
