/*
 * Central compile-time constants: addresses of the legal and informational web pages, contact and
 * ICP fields, and the splash countdown length in seconds.
 */
package com.zalraren.warrantydoc.config

/**
 * Being const, every value is inlined into callers at compile time.
 */
object AppConfig {
    /** 法务网页（用户协议/隐私政策） */
    const val USER_AGREEMENT_URL = "https://api.legal-host.example/agreement/YOUR_APP_ID/user"
    const val PRIVACY_POLICY_URL = "https://api.legal-host.example/agreement/YOUR_APP_ID/privacy"
    const val BUSINESS_COOPERATION_URL = "https://api.legal-host.example/business"
    const val ABOUT_US_URL = "https://api.legal-host.example/about"
    const val APP_STORE_URL = "https://api.legal-host.example/app"
    /** 联系方式 / ICP 号 */
    const val CONTACT_EMAIL = ""
    const val ICP_NUMBER = ""
    /** 闪屏倒计时秒数 */
    const val SPLASH_COUNTDOWN_SECONDS = 3
}
