/*
 * Holds the file name of the Room database that StatsManager opens.
 */
package app.stats2

object StatsConfig {
    const val DB_NAME = "soldavik-stat.db"
}
