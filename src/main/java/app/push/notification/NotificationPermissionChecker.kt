/*
 * Answers whether this app may post notifications, as a three-state result. On Android O and above
 * it reflectively asks the notification manager's internal service. On older versions it
 * reflectively calls AppOpsManager's check method for the post-notification op. Either path
 * returns null instead of a verdict when reflection fails, so callers must treat null as unknown.
 */
package app.push.notification

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build

/**
 * 通知权限检查工具;
 */
object NotificationPermissionChecker {
    private const val postNotificationOp = "OP_POST_NOTIFICATION"
    private const val checkOpMethodName = "checkOpNoThrow"


    @Suppress("SameParameterValue")
    private fun isEnabledViaAppOps(context: Context): Boolean? {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val applicationInfo = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = applicationInfo.uid
        try {
            val appOpsClazz = Class.forName(AppOpsManager::class.java.name)
            val checkOpNoThrowMethod = appOpsClazz?.getMethod(checkOpMethodName,
                Integer.TYPE,
                Integer.TYPE,
                String::class.java)
            val opValue = appOpsClazz?.getDeclaredField(postNotificationOp)
            // The op constant is a static field, so the argument passed to get is ignored.
            val opPostNotificationInt = opValue?.get(Integer.TYPE) as Int
            val value = checkOpNoThrowMethod?.invoke(appOps, opPostNotificationInt, uid, pkg) as Int
            // Only MODE_ALLOWED counts as enabled; any other mode yields false.
            return (value == AppOpsManager.MODE_ALLOWED)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //uncertain
        return null
    }


    private fun isEnabledViaService(context: Context): Boolean? {
        val applicationInfo: ApplicationInfo = context.applicationInfo
        val pkg: String = context.applicationContext.packageName
        val uid: Int = applicationInfo.uid
        try {
            val mManagerService = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val getService = mManagerService.javaClass.getDeclaredMethod("getService")
            getService.isAccessible = true
            val iManager = getService.invoke(mManagerService)
            val isEnableMethod = iManager.javaClass.getDeclaredMethod(
                "areNotificationsEnabledForPackage",
                String::class.java,
                Int::class.javaPrimitiveType
            )
            isEnableMethod.isAccessible = true
            val ret = isEnableMethod.invoke(iManager, pkg, uid)
            // A result that is not a Boolean falls through to null, the same as an exception.
            if (ret is Boolean) {
                return ret
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun isNotificationEnabled(context: Context): Boolean? {
        // The choice depends only on the running SDK level, not on which method exists.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isEnabledViaService(context)
        } else {
            isEnabledViaAppOps(context)
        }
    }

}
