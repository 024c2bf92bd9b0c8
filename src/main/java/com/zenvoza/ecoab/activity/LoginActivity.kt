/*
 * Signs a user in: it reads the email and password from the form and posts them, with the
 * OneSignal player id, to the login endpoint. On an "OK" reply it saves the returned profile and
 * token in shared preferences and opens NewMainActivity. onCreate reads the player id from the
 * device state, and the subscription observer can replace it later. A login tap runs
 * validateAndLogin, then login, then the WebServiceHandler callback, which moves to the UI thread
 * before saving data or switching screens.
 */
package com.zenvoza.ecoab.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.zenvoza.ecoab.application.AppConstants
import com.zenvoza.ecoab.application.MyApplication
import com.zenvoza.ecoab.databinding.ActivityLoginBinding
import com.zenvoza.ecoab.helper.SharedPreferenceUtility
import com.zenvoza.ecoab.service.WebServiceHandler
import com.zenvoza.ecoab.service.WebServiceListener
import com.onesignal.OSDeviceState
import com.onesignal.OSSubscriptionObserver
import com.onesignal.OSSubscriptionStateChanges
import com.onesignal.OneSignal

import okhttp3.FormBody

import org.json.JSONException
import org.json.JSONObject

class LoginActivity : AppCompatActivity(), OSSubscriptionObserver {
    /**
     * onCreate sets this from the device state, and onOSSubscriptionChanged replaces it after a
     * new subscription; a null or empty value blocks login.
     */
    var playerId: String? = null
    lateinit var status: OSDeviceState

    lateinit var binding: ActivityLoginBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is registered before the device state is read, so a subscription that
        // finishes later can still supply the player id.
        OneSignal.addSubscriptionObserver(this)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        status = OneSignal.getDeviceState()!!
        playerId = status.userId
        binding.btnLogin.setOnClickListener {
            // Without a player id no request is sent; the screen starts a fresh copy of itself
            // instead, which reads the device state again.
            if (TextUtils.isEmpty(playerId)) {
                Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT).show()
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            } else {
                validateAndLogin()
            }
        }
        // Password reset opens in the browser; the app has no reset screen of its own.
        binding.tvforgotPassword.setOnClickListener {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://sys.labsite.example/password/reset")
            )
            startActivity(browserIntent)
        }
    }

    /**
     * Both fields are trimmed, so input made only of spaces counts as empty and shows a warning
     * instead of sending a request.
     */
    private fun validateAndLogin() {
        val username: String = binding.etUsername.text.toString().trim()
        val password: String = binding.etPassword.text.toString().trim()
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            MyApplication.warningAlert(this, "Please enter email and password", "Login")
        } else {
            login(username, password)
        }
    }

    /**
     * Keys and values are listed in the same order, so the third key, player_id, lines up with
     * playerId, which the click handler has already checked is not empty.
     */
    private fun login(username: String, password: String) {
        val builder: FormBody.Builder = WebServiceHandler.createBuilder(
            arrayOf("email", "password","player_id","version_code"),
            arrayOf(username, password, playerId!!,"24")
        )
        val webHandler = WebServiceHandler(this)
        webHandler.setServiceListener(object : WebServiceListener {
            override fun onResponse(response: String) {
                // The saves, the activity switch and the alerts all run inside runOnUiThread, so
                // they happen on the main thread.
                runOnUiThread {
                    try {
                        val jsonObject = JSONObject(response)
                        val status = jsonObject.getString("status")
                        // The status is compared without case, so "ok" also counts; any other
                        // value shows the error alert and stays on this screen.
                        if (status.equals("OK", ignoreCase = true)) {
                            val tech_details = jsonObject.getJSONObject("tech_details")
                            SharedPreferenceUtility.getInstance()
                                .save(AppConstants.PREF_USER_ID, tech_details.getString("id"))
                            SharedPreferenceUtility.getInstance().save(
                                AppConstants.PREF_FIRST_NAME, tech_details.getString(
                                    "tech_first_name"
                                )
                            )

                            // The token is saved with a "Bearer " prefix; for example, an
                            // api_token of "abc" is stored as "Bearer abc".
                            SharedPreferenceUtility.getInstance().save(
                                AppConstants.PREF_APITOKEN, "Bearer " +
                                        jsonObject.getString("api_token")
                            )
                            SharedPreferenceUtility.getInstance().save(
                                AppConstants.PREF_LAST_NAME, tech_details.getString(
                                    "tech_last_name"
                                )
                            )
                            SharedPreferenceUtility.getInstance().save(
                                AppConstants.PREF_EMAIL, tech_details.getString(
                                    "tech_email_id"
                                )
                            )
                            SharedPreferenceUtility.getInstance().save(
                                AppConstants.PREF_PHONE, tech_details.getString(
                                    "tech_phone"
                                )
                            )
                            SharedPreferenceUtility.getInstance().save(
                                AppConstants.PREF_IMAGE, tech_details.getString(
                                    "tech_image"
                                )
                            )
                            // The logged-in flag is written only after every profile field has
                            // been read. If one field is missing, getString throws, the earlier
                            // saves remain, the flag stays unset and the screen stays open.
                            SharedPreferenceUtility.getInstance()
                                .save(AppConstants.PREF_IS_LOGGED_IN, true)
                            startActivity(Intent(this@LoginActivity, NewMainActivity::class.java))
                            finish()
                        } else {
                            MyApplication.errorAlert(
                                this@LoginActivity,
                                "Could not process login request", "Login"
                            )
                        }
                    } catch (e: JSONException) {
                        // A malformed reply is only printed to the log; the user sees no alert.
                        e.printStackTrace()
                    }
                }
            }
        })
        // The request is sent only after the listener is attached, so the response always has a
        // handler.
        webHandler.post(AppConstants.URL_LOGIN, builder, true)
    }

    override fun onOSSubscriptionChanged(stateChanges: OSSubscriptionStateChanges?) {
        // Only a change from unsubscribed to subscribed updates the player id.
        if (!stateChanges?.from?.isSubscribed!! && stateChanges?.to?.isSubscribed!!) {
            Log.e(
                "ONESIGNl",
                "You've successfully subscribed to push notifications!"
            )
            playerId = stateChanges!!.to.userId
        }
        // Every subscription change is logged, whether or not the id was updated.
        Log.i(
            "Debug",
            "onOSPermissionChanged: " + stateChanges
        )
    }
}
