package com.talsalor.app.api

import com.talsalor.app.utils.PrefsManager

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    // Adds the Bearer token to every request and accepts JSON responses.
    private val authInterceptor = Interceptor { chain ->
        val builder = chain.request().newBuilder()
        // With no saved token, the request goes out without an Authorization header.
        PrefsManager.token?.let { t ->
            builder.addHeader("Authorization", "Bearer $t")
        }
        builder.addHeader("Accept", "application/json")

        // When an acting company is set, every call carries X-Acting-Company.
        val acting = PrefsManager.actingCompanyId
        // Zero or a negative id means no acting company, and the header is omitted.
        if (acting > 0) {
            builder.addHeader("X-Acting-Company", acting.toString())
        }

        chain.proceed(builder.build())
    }

    private val logging = HttpLoggingInterceptor().apply {
        // At NONE this interceptor logs nothing.
        level = HttpLoggingInterceptor.Level.NONE
    }

    // Shared client carrying the auth and logging interceptors.
    internal val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .addInterceptor(authInterceptor)
        .addInterceptor(logging)
        .build()

    /**
     * The base URL is read once, on first access. A URL saved later takes effect only in a new
     * process.
     */
    val service: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(resolveBase())
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    private fun resolveBase(): String {
        // Prefer a saved URL, else the default.
        val saved = PrefsManager.baseUrl
        // The saved value is used as is. Retrofit rejects a base URL that does not end in "/".
        if (!saved.isNullOrBlank()) return saved
        return "https://hr.example/api/"
    }
}
