/*
 * Gives the current time as the wall clock at class load plus elapsed realtime since then, so
 * changes to the system clock after load do not move nowMillis.
 */
package app.time2

import android.os.SystemClock
import app.context.AppContextHolder as InstanceRegistry
import java.util.concurrent.TimeUnit

/** 避免系统校时影响程序的计时，使用始终有序的开机至今时间计算现在时间  */
object UptimeClock {

    @JvmField
    val bootWallMillis = System.currentTimeMillis()
    /**
     * Both are read when the object first loads; e.g. wall 1_000_000 and elapsed 5_000, then
     * elapsed 8_000 later gives nowMillis 1_003_000.
     */
    @JvmField
    val bootElapsedMillis = SystemClock.elapsedRealtime()

    /**
     * Registering happens once, in the same load that samples both clock values.
     */
    init {
        // 向实例注册表登记本单例
        InstanceRegistry.getInstance().register(UptimeClock::class.java, this)
    }

    /** 当前时间（毫秒） */
    @JvmStatic
    fun nowMillis(): Long =
        bootWallMillis + SystemClock.elapsedRealtime() - bootElapsedMillis

    /** 当前时间（秒） */
    @JvmStatic
    fun nowSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(nowMillis())

    /** 开机至今时间（毫秒） 只用于计算间隔　不得用于还原真实时间 */
    @JvmStatic
    fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()
}
