/*
 * Boots the app as the launcher would under Robolectric, on a 360 by 640 dp xhdpi screen with
 * native graphics, and saves a PNG of each screen. The splash is built from the package's launch
 * intent. The main looper is then run three seconds ahead, and whatever activity the splash
 * started in that time is built from its intent as the home screen.
 */
package com.ralteza.alldownloader

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.ralteza.alldownloader.activities.HomeActivityJava
import com.ralteza.alldownloader.activities.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app in its host as the launcher does and writes a PNG of each screen shown under
 * target/screens. Not part of the test run: `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    private fun shoot(activity: Activity, name: String) {
        // Runs pending main-thread work first, so layout and posted updates appear in the picture.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        // At xhdpi, 2 px per dp, the decor view measures 720 by 1280 px, and the bitmap takes that
        // size.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${activity.javaClass.simpleName} shown: ${file.absolutePath}")
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().visible().get()
        shoot(splash, "1-splash")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next: Intent = shadowOf(splash).nextStartedActivity
        val home = Robolectric.buildActivity(HomeActivityJava::class.java, next).setup().visible().get()
        shoot(home, "2-home")
    }
}
