package app.analytics

/**
 * Description IM启动
 */
class ImLaunchEvent : TraceEvent("client_im_launch") {
}
