/*
 * Sets up the app in two phases. initialize opens a launch timer and runs the startup chain. start
 * later closes the timer with the cold boot metric, then runs module, config, account and H5 asset
 * setup once, guarded by a flag. initBackground is a shorter chain that swaps in background setup
 * and game room preparation for the timer and startup reporting.
 */
package app.bootstrap

import android.app.Application
import android.content.Context
import android.os.Process
import android.os.SystemClock
import app.analytics.AppLaunchEvent
import app.core.CoreBootstrap
import app.core.ModuleRegistry as ModuleManager
import app.gameentry.FeatureToggles
import app.h5.AbTestConfig
import app.h52.H5AssetsLoader
import app.push.PushManager
import app.report3.StartupReporter
import app.report3.UserStatusReporterHelper as UserStatusReporter
import app.session.AccountSession
import app.context.AppContextHolder
import cloud.obvivia.config.OssConfigManager
import config.AppConfig
import gameroom.GameRoomLauncher
import initializer.Initializer

object AppInitiator {

    init {
        // Runs when the object is first accessed, so AppContextHolder's registry holds this
        // instance from then on.
        AppContextHolder.getRegistry().register(AppInitiator::class.java, this)
    }

    const val TAG = "AppInitiator"
    /**
     * Set only by start and never reset, so start's setup runs at most once per process.
     */
    private var initialized = false

    fun initialize(context: Context) {
        createTimer()
        Initializer.setup(context)
        AppLifecycleHelper.startup()
        StartupReporter.onAppStartup(context)
        ModuleManager.initModules(context)
        AccountSession.restore(context)
        FeatureToggles.applyFeature(context)
        // The cast throws ClassCastException unless the application context is an Application.
        UserStatusReporter.register(context.applicationContext as Application)
        PushManager.onReady()
    }

    fun reportColdBoot() {
        // Records wall time elapsed since process start.
        timer?.putMetric("cold_boot_time", (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()).toLong())
        // Clearing the timer turns later calls into no-ops, so only the first report after
        // createTimer records cold_boot_time.
        timer?.stop()
        timer = null
    }

    fun createTimer() {
        timer = AppLaunchEvent().apply {
            start()
        }
    }

    /**
     * Non-null only between createTimer and reportColdBoot.
     */
    var timer: AppLaunchEvent? = null


    fun startIfNotStarted() {
        if (isStarted()) return
        start()
    }

    fun start() {
        // Runs before the guard, but repeat calls report nothing because the timer is already
        // cleared.
        reportColdBoot()
        if (initialized) return
        initialized = true
        initModules()

        CoreBootstrap.stopCore()
        AccountSession.reloadAccount(getAppContext())
        H5AssetsLoader.getInstance().initialize(getAppContext())
    }

    fun getAppContext(): Context {
        return AppContextHolder.getContext()
    }
    fun initModules() {
        AppConfig.initServices()
        AbTestConfig.fetchFromServer()
        OssConfigManager.fetchAppConfig()
    }

    fun initBackground(context: Context) {
        Initializer.setupBackground(context)
        AppLifecycleHelper.startup()
        ModuleManager.initModules(context)
        GameRoomLauncher.prepare(context)
    }

    fun isStarted(): Boolean = initialized
}
