/*
 * Holds the constants the network layer reads: base URLs, v2 success codes, header names, a
 * default user agent, timeouts and auth paths. All three base URLs hold the same string, and
 * currentBaseUrl returns the release one whatever its argument.
 */
package com.zalraren.warrantydoc.net.api

/**
 * 联网模式统一配置
 */
object ApiConfig {
    /** 服务器地址 */
    const val BASE_URL = "https://api.warrantydoc.example/api/"

    /** 服务器地址（生产环境 HTTPS） */
    const val RELEASE_BASE_URL = "https://api.warrantydoc.example/api/"

    /** debug 构建同 release */
    const val DEBUG_BASE_URL = "https://api.warrantydoc.example/api/"

    /** 当前构建的 baseUrl（忽略参数，始终返回 release 地址） */
    fun currentBaseUrl(isDebug: Boolean): String = RELEASE_BASE_URL

    // v2 响应中视为成功的 code：0、1，以及接口自身可能透传的 200
    const val CODE_SUCCESS_V2 = 1
    /**
     * 0 is success alongside 1 and 200 in isSuccessV2; a null code matches none of them, so it is
     * never success.
     */
    const val CODE_SUCCESS = 0
    const val CODE_HTTP_OK = 200

    /** Authorization 头前缀 */
    const val BEARER_PREFIX = "Bearer "

    // ── Header Constants ─────────────────────────────────────────────────
    const val HEADER_USER_AGENT      = "User-Agent"
    const val HEADER_AUTHORIZATION   = "Authorization"

    const val USER_AGENT_DEFAULT = "ChangshouWarrantyPad/1.0 (com.changshou.warrantypad; Android)"

    // ── Timeouts (seconds) ────────────────────────────────────────────────────
    const val CONNECT_TIMEOUT_SECONDS = 10L
    /**
     * The call timeout caps a whole call, so a call can fail at 30 seconds even if no single read
     * passes 15.
     */
    const val READ_TIMEOUT_SECONDS = 15L
    const val WRITE_TIMEOUT_SECONDS = 15L
    const val CALL_TIMEOUT_SECONDS = 30L

    // ── Auth ────────────────────────────────────────────────────────────
    const val AUTH_LOGIN = "auth/login/v2"
    /**
     * Paths have no leading slash, so Retrofit resolves them under the api/ segment of the base
     * URL.
     */
    const val AUTH_SEND_CODE = "auth/send_code/v2"
    const val AUTH_ME = "auth/me/v2"
    const val AUTH_LOGOUT = "auth/logout/v2"


    /** 后端 v2 返回 code 为 0、1 或 200 均视为业务成功 */
    fun isSuccessV2(code: Int?): Boolean =
        code == CODE_SUCCESS_V2 || code == CODE_HTTP_OK || code == CODE_SUCCESS
}
