/*
 * Logs each request and response, bodies included, to the Android log through OkHttp's
 * logging interceptor; NetworkManager adds it when logging is enabled.
 */
package com.zalraren.warrantydoc.net.http

import android.util.Log
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

class HttpLogger : Interceptor by (
    HttpLoggingInterceptor { message -> Log.d("HttpLogger", message) }
        .apply { level = HttpLoggingInterceptor.Level.BODY }
)
