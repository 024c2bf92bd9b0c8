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

/** The message of the alert showing now (not a progress dialog), once there is one. */
fun alertMessage(): String = until {
    org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        ?.takeIf { it.isShowing && it !is android.app.ProgressDialog }
}.let { shadowOf(it).message.toString() }

/** Answers the picker that [from] started (ImagePicker, ImagePicker3, FileSelectionActivity) with [result]. */
@Suppress("UNCHECKED_CAST")
fun pick(from: android.app.Activity, result: android.content.Intent) {
    val intent = shadowOf(from).nextStartedActivity
    val picker = org.robolectric.Robolectric.buildActivity(
        Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent
    ).setup().get()
    shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, result)
}

/** The order with [id] as the portal holds it now. */
fun PortalServer.order(id: Int): org.json.JSONObject {
    val patients = state().getJSONArray("patients")
    for (i in 0 until patients.length()) {
        val orders = patients.getJSONObject(i).getJSONArray("orders")
        for (j in 0 until orders.length()) if (orders.getJSONObject(j).getInt("orderid") == id) return orders.getJSONObject(j)
    }
    throw AssertionError("no order $id")
}
