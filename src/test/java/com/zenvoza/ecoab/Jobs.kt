package com.zenvoza.ecoab

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stub.PortalServer

/** Test helpers: the portal stand-in with the sample seed, and waiting on the portal's answers. */
const val SEED = "stubs/portal/seed.json"

fun startPortal(): PortalServer = PortalServer.start(SEED)

/** Runs the main looper until [get] gives a value (the portal answers on another thread). */
fun <T> until(get: () -> T?): T {
    val end = System.currentTimeMillis() + 15000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        get()?.let { return it }
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        Thread.sleep(10)
    }
}
