package app.analytics

/**
 * Description 应用启动
 */
class AppLaunchEvent : TraceEvent("client_app_launch") {
}
