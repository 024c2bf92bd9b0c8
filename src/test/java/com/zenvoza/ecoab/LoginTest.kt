/*
 * Drives the login screen against the test portal. A good login stores the profile and token and
 * leads through the clients list to one client's patients. Empty input, a refused password, an
 * unreachable server and the forgot-password link each end in the alert or intent checked. setUp
 * starts the portal before each test builds LoginActivity.
 */
package com.zenvoza.ecoab

import android.content.Intent
import android.net.Uri
import com.zenvoza.ecoab.activity.LoginActivity
import com.zenvoza.ecoab.activity.NewMainActivity
import com.zenvoza.ecoab.activity.PatientsActivity
import com.zenvoza.ecoab.application.AppConstants
import com.zenvoza.ecoab.helper.SharedPreferenceUtility
import com.zenvoza.ecoab.service.WebServiceHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Assigned in setUp before every test.
     */
    lateinit var activity: LoginActivity

    @Before
    fun setUp() {
        startPortal()
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    /**
     * Fills both fields, then taps login, so the button acts on whatever the fields hold at that
     * moment.
     */
    private fun login(email: String, password: String) {
        activity.binding.etUsername.setText(email)
        activity.binding.etPassword.setText(password)
        activity.binding.btnLogin.performClick()
    }

    @Test
    fun goodLoginSavesProfileAndOpensClientsNearestFirstThenAClient() {
        login("dana@lab.example", "draw-2026")
        // nextStartedActivity stays null until the login answer arrives, so the block is retried
        // through until.
        val next = until { shadowOf(activity).nextStartedActivity }
        assertEquals(NewMainActivity::class.java.name, next.component!!.className)
        val prefs = SharedPreferenceUtility.getInstance()
        assertEquals("7", prefs.get(AppConstants.PREF_USER_ID, ""))
        assertEquals("Reyes", prefs.get(AppConstants.PREF_LAST_NAME, ""))
        // The token is stored with its "Bearer " scheme. WebServiceHandler.send later sends it as
        // the Authorization header exactly as stored.
        assertTrue(prefs.get(AppConstants.PREF_APITOKEN, "").startsWith("Bearer "))

        // The started intent is reused to build the next screen, so that screen gets the same
        // extras the login put on it.
        val main = Robolectric.buildActivity(NewMainActivity::class.java, next).setup().get()
        val list = until { main.listClients.adapter?.takeIf { it.count > 0 } }
        assertEquals(listOf("Harbor View", "Maple Court", "Elm Clinic"), (0 until list.count).map { list.getItem(it) })
        assertEquals("Shift Started", ShadowToast.getTextOfLatestToast())

        // Position 1 is the second client in the shown order, Maple Court, so its patients screen
        // receives clientId "11".
        main.listClients.performItemClick(null, 1, 0)
        val patients = shadowOf(main).nextStartedActivity
        assertEquals(PatientsActivity::class.java.name, patients.component!!.className)
        assertEquals("11", patients.getStringExtra("clientId"))
    }

    @Test
    fun emptyFieldWarnsAndWrongPasswordIsRefused() {
        // A password of only spaces is refused with the same warning as an empty one.
        login("dana@lab.example", "   ")
        assertEquals("Please enter email and password", alertMessage())
        login("dana@lab.example", "wrong")
        // The refusal arrives asynchronously, so the latest alert is polled until its message is
        // the login error. After that, no screen may have been started.
        until { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { shadowOf(it).message == "Could not process login request" } }
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun anUnreachablePortalShowsAnError() {
        val handler = WebServiceHandler(activity)
        // Port 1 on loopback refuses the connection, so OkHttp calls onFailure and the handler
        // shows the alert on the main thread.
        handler.post("http://127.0.0.1:1/api/singulab/checklogin", WebServiceHandler.createBuilder(arrayOf("email"), arrayOf("a")), true)
        assertEquals("Could not reach the server", alertMessage())
    }

    @Test
    fun forgotPasswordOpensTheBrowser() {
        activity.binding.tvforgotPassword.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The link opens the portal's reset page through an ACTION_VIEW intent, not an in-app
        // screen.
        assertEquals(Uri.parse("https://sys.labsite.example/password/reset"), intent.data)
    }
}
