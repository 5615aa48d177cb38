/*
 * Sets up process-wide state when the app starts: the application context, the shared preferences,
 * the crash logger registration and the Play Games SDK, in that order.
 */
package com.lanladex.bja.utils

import android.app.Application
import android.content.Context
import app.core.CrashlyticsLogger
import com.google.android.gms.games.PlayGamesSdk
import com.lanladex.bja.models.UserModel
import preferences.AppPreferences
import registry.AppRegistry
import reporting.CrashReportingCore

/**
 * The application. It keeps the application context and the one UserModel that every screen
 * restores (UserModelBaseActivity) and reads through the static accessors below: getUserModel,
 * getSettings and getCurrentUser all return that same model.
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first because SessionManager.getInstance and other static helpers read it; as a
        // lateinit property it throws if read before onCreate.
        appContext = applicationContext
        // Must come before any AppPreferences read, such as PromptInitializer.init.
        AppPreferences.prefs = getSharedPreferences("bja_app_prefs", Context.MODE_PRIVATE)
        // Crash reporting: handled exceptions go through CrashlyticsLogger.getInstance().
        AppRegistry.getInstance().register(CrashlyticsLogger::class.java, CrashlyticsLogger(CrashReportingCore()))
        PlayGamesSdk.initialize(this)
    }

    companion object {
        lateinit var appContext: Context

        @JvmField
        var userModel: UserModel? = null

        /** A model is made at first use, so no caller sees null before a screen restores one. */
        @JvmStatic
        fun getUserModel(): UserModel = userModel ?: UserModel().also { userModel = it }

        @JvmStatic
        fun getSettings(): UserModel = getUserModel()

        @JvmStatic
        fun getCurrentUser(): UserModel = getUserModel()
    }
}
