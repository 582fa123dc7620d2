/*
 * Builds one shared OkHttpClient, Retrofit and lenient Gson on the first init call, and creates
 * Retrofit service proxies from them. init must run before createService or gson, which otherwise
 * throw IllegalStateException. Later init calls return at once, so their baseUrl and enableLog
 * have no effect.
 */
package com.zalraren.warrantydoc.net.http

import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zalraren.warrantydoc.net.api.ApiConfig

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络管理器。
 * Application.onCreate 中调用 [init] 一次，随后 [createService] 生成 Retrofit 接口。
 */
object NetworkManager {
    /**
     * Written only inside synchronized init and resetForTest but read without a lock by
     * createService and gson, so Volatile keeps the flag visible across threads.
     */
    @Volatile
    private var initialized = false

    private lateinit var okHttpClient: OkHttpClient
    private lateinit var retrofit: Retrofit
    private lateinit var gson: Gson

    /**
     * 初始化（必须在 Application.onCreate 中调用一次）。
     */
    @Synchronized
    fun init(
        context: Context,
        baseUrl: String = ApiConfig.currentBaseUrl(isDebug = true),
        enableLog: Boolean = true
    ) {
        if (initialized) return
        gson = GsonBuilder().setLenient().create()
        val interceptors = mutableListOf<Interceptor>()
        // The logger is added before the header interceptor, so OkHttp runs it first and it does
        // not see the headers added after it.
        if (enableLog) interceptors.add(HttpLogger())
        interceptors.add(CommonHeaderInterceptor())

        val builder = OkHttpClient.Builder()
            .connectTimeout(ApiConfig.CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(ApiConfig.READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(ApiConfig.WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .callTimeout(ApiConfig.CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        for (i in interceptors) builder.addInterceptor(i)
        okHttpClient = builder.build()

        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        // Set last, so the flag turns true only after every lateinit field has been assigned.
        initialized = true
    }

    inline fun <reified T : Any> createService(): T = createService(T::class.java)

    fun <T : Any> createService(serviceClass: Class<T>): T {
        check(initialized) { "NetworkManager 必须先在 Application.onCreate 中调用 init() 初始化" }
        return retrofit.create(serviceClass)
    }

    /**
     * Clears only the flag; the next init rebuilds the client, Retrofit and Gson from its own
     * arguments.
     */
    @Synchronized
    fun resetForTest() { initialized = false }

    fun gson(): Gson {
        check(initialized) { "NetworkManager 必须先 init() 后才能使用 gson()" }
        return gson
    }
}
