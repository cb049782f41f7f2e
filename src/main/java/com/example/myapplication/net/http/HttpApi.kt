package com.example.myapplication.net.http

import com.example.myapplication.constant.Constant
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Runs ApiService's suspend requests against Constant.BASE_URL (read at each request, so a run may
 * point it elsewhere) and turns the envelope into a Result: code 1 gives its data, any other code or
 * an exception a failure with the message.
 */
class HttpApi(private val gson: Gson) {

    private var baseUrl: String? = null
    private var service: ApiService? = null

    @Synchronized
    private fun service(): ApiService {
        val url = Constant.BASE_URL
        if (service == null || url != baseUrl) {
            service = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(ApiService::class.java)
            baseUrl = url
        }
        return service!!
    }

    suspend fun <T> httpRequest(request: suspend ApiService.(ApiService) -> HttpResult<T>): Result<T?> {
        return try {
            val service = service()
            val result = service.request(service)
            if (result.code == 1) Result.success(result.data) else Result.failure(Exception(result.message))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
