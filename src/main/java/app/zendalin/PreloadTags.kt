package app.zendalin

/**
 * 预加载日志 TAG
 */
const val TAG = "H5WebPreload"
