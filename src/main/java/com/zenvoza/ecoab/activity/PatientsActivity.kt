/*
 * Shows one client's patients and their orders in a PatientAdapter list, fetched with the saved
 * technician id and the client id. It also loads reject reasons and technicians into lists handed
 * to the adapter, asks for location (and, from API 31, Bluetooth connect) permission, and keeps
 * the last known location for the adapter. Each request goes through post, which reads the client
 * id from the companion. When orders change, the whole list is fetched again.
 */
package com.zenvoza.ecoab.activity

import android.Manifest
import android.annotation.SuppressLint
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.zenvoza.ecoab.R
import com.zenvoza.ecoab.adapter.OrdersChangedListener
import com.zenvoza.ecoab.adapter.PatientAdapter
import com.zenvoza.ecoab.application.AppConstants
import com.zenvoza.ecoab.helper.PermissionHelper
import com.zenvoza.ecoab.helper.SharedPreferenceUtility
import com.zenvoza.ecoab.interfaces.RecyclarLister
import com.zenvoza.ecoab.model.LabTest
import com.zenvoza.ecoab.model.Patient
import com.zenvoza.ecoab.model.TechnicialModel
import com.zenvoza.ecoab.print.BluetoothStateHolder
import com.zenvoza.ecoab.service.WebServiceHandler
import com.zenvoza.ecoab.service.PortalAnswer
import org.json.JSONObject

/**
 * A client's patients, with the reject reasons and technicians their row actions need.
 */
class PatientsActivity : AppCompatActivity(), OrdersChangedListener, RecyclarLister, PermissionHelper.PermissionCallback {
    companion object {
        /**
         * Companion fields outlive this instance: cid is the client last opened here, read by
         * every post.
         */
        var cid: String? = null
        var permissionHelper: PermissionHelper? = null
    }

    /**
     * Request code shared with PermissionHelper so its answer can be matched in
     * onRequestPermissionsResult.
     */
    val REQUEST_PERMISSIONS = 1003
    val patients = ArrayList<Patient>()
    val selectedPatients = ArrayList<Patient>()
    /**
     * reasonIds and reasons are parallel lists whose index 0 is the placeholder; each answered
     * reason is added to both at once, so index i pairs an id with its text.
     */
    val reasonIds = arrayListOf("0")
    val reasons = arrayListOf("Select Reason")
    /**
     * Starts with a placeholder entry at index 0; answered technicians follow it.
     */
    val techlist = arrayListOf(TechnicialModel("Select Technician", "Select Technician"))
    var latitude = ""
    var longitude = ""
    var adapter: PatientAdapter? = null
    lateinit var listPatients: ListView
    lateinit var bluetoothService: BluetoothStateHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before anything else because every post reads cid for client_id.
        cid = intent.getStringExtra("clientId")
        super.onCreate(savedInstanceState)
        listPatients = ListView(this)
        setContentView(listPatients)
        bluetoothService = BluetoothStateHolder(this)
        // From API 31 connecting to Bluetooth devices is a runtime permission, so it is asked for
        // with location.
        val permissions = if (Build.VERSION.SDK_INT >= 31)
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT)
        else arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        permissionHelper = PermissionHelper(this, permissions, REQUEST_PERMISSIONS)
        permissionHelper?.request(this)
        // Nothing here waits for the reasons and technicians answers before getPatients is called.
        post(AppConstants.URL_GET_REJECT_REASONS) { json ->
            val array = json.getJSONArray("reasons")
            for (i in 0 until array.length()) {
                reasonIds.add(array.getJSONObject(i).getString("reason_id"))
                reasons.add(array.getJSONObject(i).getString("reason"))
            }
        }
        post(AppConstants.techlist) { json ->
            val array = json.getJSONArray("techlist")
            for (i in 0 until array.length()) {
                techlist.add(TechnicialModel(array.getJSONObject(i).getString("tech_id"), array.getJSONObject(i).getString("tech_name")))
            }
        }
        getPatients()
    }

    private fun getPatients() {
        post(AppConstants.URL_GET_PATIENTS) { json ->
            patients.clear()
            val array = json.getJSONArray("patients")
            for (i in 0 until array.length()) {
                patients.add(patient(array.getJSONObject(i)))
            }
            val client = json.getJSONObject("client")
            // A new adapter is built on each load, with the client's display flags (optInt gives 0
            // when a flag is absent) and the location known at that moment.
            adapter = PatientAdapter(
                this, R.layout.row_patient, patients, reasonIds, reasons, client.optInt("rejectionimageicon"),
                this, client.optInt("galleryaccessinapp"), latitude, longitude, client.optInt("barcodeprinting"),
                bluetoothService, client.optInt("hideprintrequisitioninapp"), client.optInt("hidemessagelinkinapp"), techlist
            )
            adapter!!.setClickListener(this)
            listPatients.adapter = adapter
        }
    }

    private fun patient(item: JSONObject): Patient {
        // Each patient needs at least one order: getJSONObject(0) below throws JSONException on an
        // empty orders array.
        val orders = item.getJSONArray("orders")
        val labTests = ArrayList<LabTest>()
        for (i in 0 until orders.length()) {
            labTests.add(LabTest(orders.getJSONObject(i).getString("labtestcode"), orders.getJSONObject(i).getString("labtestname")))
        }
        val patient = Patient()
        patient.patientID = item.getString("patient_id")
        patient.clientID = item.getString("client_id")
        patient.patientName = item.getString("patient_name")
        patient.patientDob = item.getString("patient_dob")
        patient.room = item.getString("room")
        patient.urgency = item.getString("urgency")
        patient.status = item.getString("status")
        patient.statusName = item.getString("status_name")
        patient.orderType = item.getInt("order_type")
        patient.orderValidate = item.getString("order_validate")
        // orderID, order_id and orderCode come from the first order only; the full array is kept
        // as text in ordersArray.
        patient.orderID = orders.getJSONObject(0).getInt("orderid")
        patient.order_id = patient.orderID
        patient.orderCode = orders.getJSONObject(0).getString("ordercode")
        patient.ordersArray = orders.toString()
        patient.labTestList = labTests
        // Joins each test's labid with ", "; totalOrders is the order count as text, e.g. "3" for
        // three orders.
        patient.labTestCode = labTests.joinToString(", ") { it.labid }
        patient.totalOrders = orders.length().toString()
        patient.total_patient_order = item.getInt("total_patient_order")
        // From here optInt and optString fill in defaults for missing keys, while the get calls
        // above throw JSONException.
        patient.stat_order = item.optInt("stat_order")
        patient.elapsed_time = item.optString("elapsed_time")
        patient.drawTimePicture = item.optInt("drawtimepicture")
        patient.drawTime = item.optString("draw_time")
        patient.warningStatus = item.optInt("warningstatus")
        patient.transferclientlevel = item.optInt("transferclientlevel")
        patient.showorderlistscreen = item.optInt("showorderlistscreen")
        patient.showfullorder_id = item.optString("showfullorder_id")
        patient.techattachmentimageicon = item.optInt("techattachmentimageicon")
        patient.showcameraicon = item.optInt("showcameraicon")
        patient.showcollectbtnonfacilityvisit = item.optInt("showcollectbtnonfacilityvisit")
        patient.hidevisitfacilityaddordericoninapp = item.optInt("hidevisitfacilityaddordericoninapp")
        patient.dontshow_vieworder = item.optInt("dontshow_vieworder")
        return patient
    }

    /** Posts tech_id and client_id to url; an OK answer goes to onOk. */
    private fun post(url: String, onOk: (JSONObject) -> Unit) {
        val builder = WebServiceHandler.createBuilder(
            arrayOf("tech_id", "client_id"),
            arrayOf(SharedPreferenceUtility.getInstance().get(AppConstants.PREF_USER_ID, ""), cid)
        )
        val handler = WebServiceHandler(this)
        handler.setServiceListener(PortalAnswer(this, "Patients", onOk))
        // The last argument is true only for the patients request.
        handler.post(url, builder, url == AppConstants.URL_GET_PATIENTS)
    }

    /** The device's last known location, kept for the requests that send it. */
    @SuppressLint("MissingPermission")
    private fun readLocation() {
        // Called only from the permission-granted callbacks, which is why the missing-permission
        // lint check is suppressed.
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        // GPS fix first, then network; with neither, earlier latitude and longitude are left as
        // they were.
        val location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) ?: return
        latitude = location.latitude.toString()
        longitude = location.longitude.toString()
        SharedPreferenceUtility.getInstance().save(AppConstants.PREF_LANG, latitude)
        SharedPreferenceUtility.getInstance().save(AppConstants.PREF_LONG, longitude)
        // Updates an adapter built before the fix; one built later gets the values through its
        // constructor, so either order leaves it current.
        adapter?.latitude = latitude
        adapter?.longitude = longitude
    }

    override fun onOrdersChanged(value: String, position: Int, status: Int) {
        // Closes the adapter's open dialog, then reloads every patient rather than patching one
        // row.
        adapter?.dialog?.dismiss()
        getPatients()
    }

    override fun getList(isChecked: Boolean, position: Int, list: ArrayList<Patient>) {
        // Rebuilt from scratch on each call, so it holds exactly the patients of list whose
        // isSelected is set.
        selectedPatients.clear()
        selectedPatients.addAll(list.filter { it.isSelected })
    }

    override fun onPermissionGranted(requestCode: Int) {
        readLocation()
    }

    override fun onIndividualPermissionGranted(grantedPermission: Array<String>?, requestCode: Int) {
        // Some permissions granted: location is read if fine location is among them, e.g. when
        // Bluetooth is refused.
        if (grantedPermission?.contains(Manifest.permission.ACCESS_FINE_LOCATION) == true) readLocation()
    }

    override fun onPermissionDenied(requestCode: Int) {
    }

    override fun onPermissionDeniedBySystem(requestCode: Int) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // PermissionHelper learns the result only through this forwarding.
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
