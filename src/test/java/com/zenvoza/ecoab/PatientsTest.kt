/*
 * Drives the patient list screen against the test portal. Each test opens a client's list, acts on
 * one bound row or the dialog it opens, and then checks the screen started, the alert or toast
 * shown, or the order state the portal recorded. The helpers open, dialog and confirmAndReload do
 * the shared waiting, so a test moves on only after the asynchronous portal answers have arrived.
 */
package com.zenvoza.ecoab

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvoza.ecoab.activity.MissedDrawActivity
import com.zenvoza.ecoab.activity.NewOrdersActivity
import com.zenvoza.ecoab.activity.OrderDetailActivity
import com.zenvoza.ecoab.activity.PatientAddActivity
import com.zenvoza.ecoab.activity.PatientsActivity
import com.zenvoza.ecoab.activity.RegularPatientActivity
import com.zenvoza.ecoab.adapter.PatientAdapter
import com.zenvoza.ecoab.application.AppConstants
import com.zenvoza.ecoab.helper.SharedPreferenceUtility
import java.io.ByteArrayInputStream
import java.util.Calendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stub.PortalServer

@RunWith(RobolectricTestRunner::class)
class PatientsTest {
    lateinit var portal: PortalServer

    @Before
    fun setUp() {
        // Each test starts the portal and stores user id 7 as the signed-in user before any screen
        // is built.
        portal = startPortal()
        SharedPreferenceUtility.getInstance().save(AppConstants.PREF_USER_ID, "7")
    }

    private fun open(clientId: String): PatientsActivity {
        val activity = Robolectric.buildActivity(PatientsActivity::class.java, Intent().putExtra("clientId", clientId)).setup().get()
        // Waits for the adapter, and for both the reason list and the technician list to hold more
        // than one entry. The dialogs treat position 0 as no choice, as the tests that pick
        // position 1 after a refusal show, so a single entry would leave nothing to select.
        until { activity.adapter?.takeIf { activity.reasons.size > 1 && activity.techlist.size > 1 } }
        // Clearing the queue makes started() later return only what a row tap launched.
        shadowOf(activity).clearNextStartedActivities() // the permission request
        return activity
    }

    /** The row of the patient named [name], as the adapter binds it for the list. */
    private fun row(activity: PatientsActivity, name: String): View =
        activity.adapter!!.getView(activity.adapter!!.patientList.indexOfFirst { it.patientName == name }, null, activity.listPatients)

    private fun click(view: View, id: Int) = view.findViewById<View>(id).performClick()

    /**
     * Returns the visibilities in the order the ids are given, so each assertion compares against
     * a list in that same order.
     */
    private fun visibility(view: View, vararg ids: Int) = ids.map { view.findViewById<View>(it).visibility }

    /**
     * Matches only a showing dialog that is not an AlertDialog: the screen's own reject, drop-off,
     * laboratory or transfer dialog, never a portal result alert.
     */
    private fun dialog(): Dialog = until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !is AlertDialog } }

    /** Presses OK on the success alert and waits for the list the portal gives then. */
    private fun confirmAndReload(activity: PatientsActivity): PatientAdapter {
        // The old adapter is kept to detect the reload. The list counts as reloaded only when a
        // different adapter instance is set and no dialog, progress included, is still showing.
        val old = activity.adapter
        val alert = until { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing && shadowOf(it).title == "Order Status" } }
        assertEquals("Order Status Changed Successfully", shadowOf(alert).message)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return until { activity.adapter?.takeIf { it !== old && ShadowDialog.getShownDialogs().none { d -> d.isShowing } } }
    }

    /**
     * first throws if the name is missing, which fails the test at that point.
     */
    private fun status(adapter: PatientAdapter, name: String) = adapter.patientList.first { it.patientName == name }.statusName

    /**
     * Pops the next started intent, or returns null when nothing was started; the row-tap test
     * relies on that null.
     */
    private fun started(activity: PatientsActivity) = shadowOf(activity).nextStartedActivity

    @Test
    fun rowsShowThePatientAndFollowStatusAndFlags() {
        val activity = open("11")
        val ada = row(activity, "Ada Moss")
        assertEquals(listOf("1950-04-02", "Room 12", "Routine", "Arrived"),
            listOf(R.id.txtDate, R.id.txtRoom, R.id.txtUrgency, R.id.textStatus).map { ada.findViewById<TextView>(it).text.toString() })
        // 0xFF6A1B9A exceeds Int.MAX_VALUE, so Kotlin reads it as a Long. toInt keeps its low 32
        // bits, giving the negative Int that GradientDrawable reports as its color.
        assertEquals(0xFF6A1B9A.toInt(), (ada.findViewById<View>(R.id.textStatus).background as GradientDrawable).color!!.defaultColor)
        assertEquals(2, ada.findViewById<RecyclerView>(R.id.reclabTest).adapter!!.itemCount)
        // An arrived routine order shows five controls and hides two. Each later row checks the
        // flags its own order data turns on or off.
        assertEquals(List(5) { View.VISIBLE }, visibility(ada, R.id.txtstate, R.id.imgtranfer, R.id.layoutCollect, R.id.layoutReject, R.id.imgWarning))
        assertEquals(List(2) { View.GONE }, visibility(ada, R.id.layoutLaboratory, R.id.notValidated))

        val ben = row(activity, "Ben Ortiz")
        assertEquals("ORD503-A", ben.findViewById<TextView>(R.id.txtorderId).text.toString())
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), visibility(ben, R.id.layoutLaboratory, R.id.layoutReject, R.id.layoutCollect))
        assertEquals(View.VISIBLE, row(activity, "Cara Lind").findViewById<View>(R.id.notValidated).visibility)
        assertEquals(List(2) { View.VISIBLE }, visibility(row(activity, "Facility visit"), R.id.layoutdropcollection, R.id.layoutCollect))

        // Client 13's row hides the print, requisition and message controls and the checkbox.
        val finn = row(open("13"), "Finn Roy")
        assertEquals(List(4) { View.GONE }, visibility(finn, R.id.layoutPrintReq, R.id.imgprint, R.id.layoutMessage, R.id.checkbox))
    }

    @Test
    fun aListThatGrowsIsRedrawnWhole() {
        val activity = open("11")
        val list = activity.listPatients
        // Measuring EXACTLY 100000 pixels each way makes the list large enough for every row to be
        // laid out, so childCount can equal the item count.
        val spec = View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY)
        val layOut = { list.measure(spec, spec); list.layout(0, 0, 100000, 100000) }
        layOut()
        // Appending copies doubles the list in place without a new adapter, so only changeData
        // tells the list that it grew.
        activity.adapter!!.patientList.addAll(activity.adapter!!.patientList.toList())
        repeat(2) { activity.adapter!!.changeData(); layOut() }
        assertEquals(activity.adapter!!.count, list.childCount)
    }

    @Test
    fun anUnknownClientShowsThePortalMessage() {
        // Client 99 isn't known to the portal, and the portal's refusal message is shown unchanged
        // as the alert.
        Robolectric.buildActivity(PatientsActivity::class.java, Intent().putExtra("clientId", "99")).setup()
        assertEquals("No such client 99", alertMessage())
    }

    @Test
    fun rejectNeedsReasonAndNotesAndSendsThePhotoTaken() {
        val activity = open("12")
        click(row(activity, "Gus Lee"), R.id.layoutReject)
        val dialog = dialog()
        // Position 0 of the reason spinner counts as no reason, so the first tap is refused. The
        // reason is checked before the notes.
        dialog.findViewById<Button>(R.id.btnUpdate).performClick()
        assertEquals("Please Select Reason", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<Spinner>(R.id.spinnerReason).setSelection(1)
        dialog.findViewById<Button>(R.id.btnUpdate).performClick()
        assertEquals("please enter notes", ShadowToast.getTextOfLatestToast())

        // The intent handed to pick carries an 8×8 bitmap under "data", and the selected-photo
        // strip then shows.
        dialog.findViewById<View>(R.id.imgCamera2).performClick()
        pick(activity, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.layoutSelected).visibility)
        dialog.findViewById<EditText>(R.id.etNotes).setText("Refused at the door")
        dialog.findViewById<Button>(R.id.btnUpdate).performClick()

        assertEquals("Rejected", status(confirmAndReload(activity), "Gus Lee"))
        // Spinner position 1 reaches the portal as reject_reason "1", and the photo is the only
        // file uploaded.
        assertEquals("1", portal.order(603).getString("reject_reason"))
        assertEquals(1, portal.files.size)
    }

    @Test
    fun collectAndAddOrderOpenTheirScreensWithTheRowsExtras() {
        val activity = open("11")
        click(row(activity, "Ada Moss"), R.id.layoutCollect)
        val collect = started(activity)
        assertEquals(RegularPatientActivity::class.java.name, collect.component!!.className)
        // The extras are read under the keys as the screen writes them, "otderId" included; any
        // other spelling would read null.
        assertEquals(listOf("11", "501", "101"), listOf("clientId", "otderId", "pId").map { collect.getStringExtra(it) })
        val screen = Robolectric.buildActivity(RegularPatientActivity::class.java, collect).setup().get()
        assertTrue((screen.window.decorView.findViewById<View>(android.R.id.content) as android.view.ViewGroup)
            .getChildAt(0).let { it as TextView }.text.contains("ppname: Ada Moss"))

        // A facility-visit row's collect button opens the add-patient screen instead of the
        // collect screen.
        click(row(activity, "Facility visit"), R.id.layoutCollect)
        assertEquals(PatientAddActivity::class.java.name, started(activity).component!!.className)
        click(row(activity, "Ada Moss"), R.id.imgTimeDraw1)
        assertEquals("501", started(activity).getStringExtra("otderId"))
    }

    @Test
    fun dropOffCountsTheSamplesAndMarksTheOrderCollected() {
        val zone = TimeZone.getDefault() // an afternoon here, so the default drop time is past 12:00
        // Picks the offset that makes the local hour 14. At 09 UTC the offset is 14 − 9 = +5, so
        // the zone is "GMT+5"; at 23 UTC it is −9, giving "GMT-9". Either way the local hour is
        // 14.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%+d".format(14 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))))
        // finally restores the original default zone, even when dropOff fails, so later tests in
        // the same JVM are not affected.
        try { dropOff() } finally { TimeZone.setDefault(zone) }
        val time = portal.order(602).getString("drawdate").substringAfter(" ")
        // drawdate holds a date, a space, then a time, so the hour before the first colon must be
        // 12 or later.
        assertTrue(time, time.substringBefore(":").toInt() >= 12)
    }

    private fun dropOff() {
        val activity = open("12")
        click(row(activity, "Facility visit"), R.id.layoutdropcollection)
        val dialog = dialog()
        // Position 3 of the status spinner is chosen, together with a note, before the form is
        // sent.
        dialog.findViewById<Spinner>(R.id.spinnerStatus).setSelection(3)
        dialog.findViewById<EditText>(R.id.etReason).setText("Left at the desk")
        dialog.findViewById<Button>(R.id.btnUpdate).performClick()

        assertEquals("Collected", status(confirmAndReload(activity), "Facility visit"))
        assertEquals("3", portal.order(602).getString("totalpatients"))
    }

    @Test
    fun deliverToALaboratoryNeedsOneChosen() {
        val activity = open("11")
        click(row(activity, "Ben Ortiz"), R.id.layoutLaboratory)
        val dialog = dialog()
        // The first tap has no laboratory chosen and is refused with a toast.
        dialog.findViewById<Button>(R.id.btnUpdate).performClick()
        assertEquals("Please Select Laboratory", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<Spinner>(R.id.spinnerLocality).setSelection(1)
        // Idling the main looper runs whatever the selection posted before the sign-in number is
        // typed and the form is sent.
        ShadowLooper.idleMainLooper()
        dialog.findViewById<EditText>(R.id.etSignInNumber).setText("S-17")
        dialog.findViewById<Button>(R.id.btnUpdate).performClick()

        assertEquals("Delivered", status(confirmAndReload(activity), "Ben Ortiz"))
        // Position 1 of the laboratory spinner reaches the portal as laboratory 31.
        assertEquals("31", portal.order(503).getString("laboratory_id"))
    }

    @Test
    fun laboratoryListRefusedShowsThePortalMessage() {
        val activity = open("11")
        // Removing the first client makes client 11 unknown to the portal, so the laboratory
        // lookup fails. Its message then appears in the dialog's error text, not in an alert.
        portal.state().getJSONArray("clients").remove(0)
        click(row(activity, "Ben Ortiz"), R.id.layoutLaboratory)
        assertEquals("No such client 11", dialog().findViewById<TextView>(R.id.tvErrorMessage).text.toString())
    }

    private fun transferAda(activity: PatientsActivity) {
        click(row(activity, "Ada Moss"), R.id.imgtranfer)
        val dialog = dialog()
        assertEquals("Transfer Patient", dialog.findViewById<TextView>(R.id.txtTitle).text.toString())
        // Idling before each submit lets the technician list reach the spinner and the selection
        // take effect.
        ShadowLooper.idleMainLooper()
        dialog.findViewById<Button>(R.id.btnSubmit).performClick()
        assertEquals("PLease Select Technician", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<Spinner>(R.id.spinnerReason).setSelection(1)
        ShadowLooper.idleMainLooper()
        dialog.findViewById<Button>(R.id.btnSubmit).performClick()
    }

    @Test
    fun transferMovesThePatientToTheOtherTechnician() {
        val activity = open("11")
        val old = activity.adapter
        transferAda(activity)
        val adapter = until { activity.adapter?.takeIf { it !== old } }
        // A new adapter without the patient shows that the transfer removed the row. The portal's
        // first patient now belongs to technician 8.
        assertFalse(adapter.patientList.any { it.patientName == "Ada Moss" })
        assertEquals("8", portal.state().getJSONArray("patients").getJSONObject(0).getString("tech_id"))
    }

    @Test
    fun transferRefusedShowsThePortalMessage() {
        val activity = open("11")
        // Removing the second technician leaves technician 8 unknown, so the portal refuses the
        // transfer and its message becomes the alert.
        portal.state().getJSONArray("technicians").remove(1)
        transferAda(activity)
        assertEquals("No such technician 8", alertMessage())
    }

    private fun grantPrinting() {
        // Location and Bluetooth-connect permissions are granted up front, so printing goes ahead
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT)
    }

    @Test
    fun printSendsThePatientsLabelToThePairedPrinter() {
        grantPrinting()
        // This last known GPS fix is where the latitude comes from, and open saves it under
        // PREF_LANG as "40.5".
        val location = Location(LocationManager.GPS_PROVIDER)
        location.latitude = 40.5
        location.longitude = -74.25
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        // This single bonded device is the one BluetoothStateHolder.connect takes as the printer.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")))
        val activity = open("11")
        assertEquals("40.5", SharedPreferenceUtility.getInstance().get(AppConstants.PREF_LANG, ""))

        click(row(activity, "Ada Moss"), R.id.layoutMessage)
        // The socket stays null until the background print thread connects. The block yields the
        // stream only once bytes have been written to it.
        val sink = until { activity.bluetoothService.socket?.let { shadowOf(it).outputStreamSink }?.takeIf { it.available() > 0 } }
        val label = String(ByteArray(sink.available()).also { sink.read(it) })
        // The label must start with ^XA and contain both the patient's name and the order text,
        // showing that the downloaded label reached the printer.
        assertTrue(label, label.startsWith("^XA") && label.contains("Ada Moss") && label.contains("ORD502 BMP"))
    }

    @Test
    fun printWithoutAPairedPrinterShowsAnError() {
        grantPrinting()
        val activity = open("11")
        click(row(activity, "Ada Moss"), R.id.layoutMessage)
        // The alert joins Utils.downloadFile2's prefix with the message
        // BluetoothStateHolder.connect throws when no device is bonded.
        assertEquals("Could not print the label: No paired printer", alertMessage())
    }

    @Test
    fun printWithThePermissionsRefusedForGoodShowsWhatToAllow() {
        val activity = open("11")
        click(row(activity, "Ada Moss"), R.id.layoutMessage)
        // Without grantPrinting, the tap asks for permissions. Answering every one as denied makes
        // the screen explain what to allow.
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals("You need to allow Write Storage Permission", alertMessage())
    }

    @Test
    fun printRequisitionOpensTheOrdersPdfInTheBrowser() {
        val activity = open("11")
        click(row(activity, "Ada Moss"), R.id.layoutPrintReq)
        val intent = started(activity)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The requisition URL is URL_DOWNLOAD followed by the row's order id, 501.
        assertEquals(AppConstants.URL_DOWNLOAD + "501", intent.dataString)
    }

    @Test
    fun tappingARowOpensItsOrderUnlessThePortalSaysNot() {
        val activity = open("11")
        // Three rows give three outcomes: the order detail screen with id 503, the new-orders
        // screen with status 4, and for the last row nothing started at all.
        click(row(activity, "Ben Ortiz"), R.id.layout)
        val detail = started(activity)
        assertEquals(OrderDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("503", detail.getStringExtra("orderId"))
        click(row(activity, "Ada Moss"), R.id.layout)
        val orders = started(activity)
        assertEquals(NewOrdersActivity::class.java.name, orders.component!!.className)
        assertEquals(4, orders.getIntExtra("status", -1))
        click(row(activity, "Dov Hale"), R.id.layout)
        assertNull(started(activity))
    }

    @Test
    fun missedDrawOpensItsScreenAndACollectedPhotoIsUploaded() {
        val harbor = open("12")
        // The missed-draw icon opens its screen with the row's order id, under the same "otderId"
        // key the collect screen uses.
        click(row(harbor, "Facility visit"), R.id.imgmissed)
        val missed = started(harbor)
        assertEquals(MissedDrawActivity::class.java.name, missed.component!!.className)
        assertEquals("602", missed.getStringExtra("otderId"))

        val maple = open("11")
        // This row is bound before the missed-draw tap, and its collect-photo area is already
        // visible.
        val cara = row(maple, "Cara Lind")
        click(row(maple, "Ada Moss"), R.id.imgmissed)
        assertEquals(MissedDrawActivity::class.java.name, started(maple).component!!.className)
        assertEquals(View.VISIBLE, cara.findViewById<View>(R.id.layoutImgcollect).visibility)
        click(cara, R.id.imgcollect)
        val photo = Uri.parse("content://gallery/photo.png")
        // The URI resolves to 64 bytes through the shadow resolver before pick delivers it. The
        // portal then counts one image on order 504.
        shadowOf(maple.contentResolver).registerInputStream(photo, ByteArrayInputStream(ByteArray(64)))
        pick(maple, Intent().setData(photo))
        assertEquals("Order Status Changed Successfully", alertMessage())
        assertEquals(1, portal.order(504).getInt("images"))
    }

    @Test
    fun checkingARowKeepsItSelected() {
        val activity = open("11")
        val box = row(activity, "Ada Moss").findViewById<CheckBox>(R.id.checkbox)
        // One tap adds the row's patient to selectedPatients, and a second tap removes it, leaving
        // the list empty.
        box.performClick()
        assertEquals(listOf("Ada Moss"), activity.selectedPatients.map { it.patientName })
        box.performClick()
        assertEquals(0, activity.selectedPatients.size)
    }
}
