/*
 * Adds the headers every request carries, from ApiConfig: the app's User-Agent.
 */
package com.zalraren.warrantydoc.net.http

import com.zalraren.warrantydoc.net.api.ApiConfig
import okhttp3.Interceptor
import okhttp3.Response

class CommonHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header(ApiConfig.HEADER_USER_AGENT, ApiConfig.USER_AGENT_DEFAULT)
                .build()
        )
}
