package tests.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.cocos2dx.javascript.SplashActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import tests.common.StubServerRule
import java.io.File

/**
 * The start under Robolectric (README's start command, -Dtest=StartScreen): launches the launcher
 * activity with the app's Application, follows the activities it starts to the screen it reaches,
 * prints that screen's views and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {
    @get:Rule
    val api = StubServerRule()

    @Test
    fun show() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        for (step in 0 until 5) {
            val next = app.nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
            ShadowLooper.idleMainLooper()
        }
        ShadowLooper.idleMainLooper()
        println("Screen: " + activity.javaClass.name)
        print(ViewTree.dump(activity))
        val root = activity.window.decorView
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/start-screen.png")
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Saved " + file.absolutePath)
        }
    }
}
