package com.zenvoza.ecoab

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.zenvoza.ecoab.activity.LoginActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stub.PortalServer

/**
 * The host's part, not a test: starts the portal stand-in with the sample seed, points the app at
 * it, launches LoginActivity as Android would, prints what the screen shows and saves a picture of
 * it as target/login.png. README: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class StartApp {
    @Test
    fun start() {
        val portal = PortalServer.start("stubs/portal/seed.json")
        println("Portal stand-in at " + portal.url())
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val screen = activity.window.decorView
        println("Screen: " + activity.javaClass.simpleName)
        show(screen)
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        File("target/login.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/login.png")
    }

    private fun show(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is EditText) println("  [field] " + view.hint)
        else if (view is TextView && view.text.isNotEmpty()) println("  [" + view.javaClass.simpleName + "] " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
