/*
 * Renders one list row per Patient and turns row taps into activity launches or dialogs that post
 * order status changes to web services. getView reads patientList directly, because the
 * ArrayAdapter parent receives no items. It sets each view's visibility from the row's flags and
 * status string, then attaches click handlers. Dialog methods collect input and pass it to
 * changeStatus, changeStatusLab, batchCollect, transferclients, uploadPhoto or getFile, which pair
 * parameter names with values by index and post through WebServiceHandler. Picker callbacks share
 * fields such as imgPath, the image and barcode lists, noimageStatus and the dialog views that
 * showDialog stores.
 */
package com.zenvoza.ecoab.adapter

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoza.ecoab.R
import com.zenvoza.ecoab.activity.FileSelectionActivity
import com.zenvoza.ecoab.activity.MissedDrawActivity
import com.zenvoza.ecoab.activity.NewOrdersActivity
import com.zenvoza.ecoab.activity.OrderDetailActivity
import com.zenvoza.ecoab.activity.OrderSubjectsActivity
import com.zenvoza.ecoab.activity.PatientAddActivity
import com.zenvoza.ecoab.activity.PatientsActivity
import com.zenvoza.ecoab.activity.RegularPatientActivity
import com.zenvoza.ecoab.application.AppConstants
import com.zenvoza.ecoab.application.MyApplication
import com.zenvoza.ecoab.barcode.scannerView
import com.zenvoza.ecoab.helper.ImagePicker
import com.zenvoza.ecoab.helper.ImagePicker3
import com.zenvoza.ecoab.helper.PermissionHelper
import com.zenvoza.ecoab.helper.SharedPreferenceUtility
import com.zenvoza.ecoab.helper.Utils
import com.zenvoza.ecoab.interfaces.RecyclarLister
import com.zenvoza.ecoab.model.Order
import com.zenvoza.ecoab.model.Patient
import com.zenvoza.ecoab.model.TechnicialModel
import com.zenvoza.ecoab.print.BluetoothStateHolder
import com.zenvoza.ecoab.service.WebServiceHandler
import com.zenvoza.ecoab.service.WebServiceListener

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * Each Int flag passed in is compared with 1 to show or hide a row control or a dialog section.
 * reasonsIds and reasons must be parallel lists, because a spinner position is used directly as an
 * index into the ID list. The ArrayAdapter parent gets only the context and layout id, not the
 * list; getCount returns the size of list instead.
 */
class PatientAdapter(context: Context, id: Int, list: ArrayList<Patient>, reasonsIds:ArrayList<String>, reasons:ArrayList<String>, var rejectionimageicon:Int,var ordersChangedListener:OrdersChangedListener, var galleryaccessinapp:Int, var latitude: String,var longitude: String ,var barcodeprinting:Int,
                     var bluetoothService: BluetoothStateHolder?,var hideprintrequisitioninapp:Int,var hidemessagelinkinapp:Int,var techlist: ArrayList<TechnicialModel>): ArrayAdapter<Order>(context,id),
    PermissionHelper.PermissionCallback, ImagePicker3.Picker,FileSelectionActivity.FilePicker, ImagePicker.Picker, scannerView.BarcodePicker {
    /**
     * showDialog binds this to the newest status dialog, together with txtFileName,
     * txtBarCodeDetails, layoutBarcode and imgDelete. The picker callbacks write into these views,
     * so a file, dialog image or barcode pick must come after showDialog has run at least once, or
     * the lateinit access throws.
     */
    lateinit var layoutSelected: RelativeLayout
    /**
     * Holds the last date chosen in show_Datepicker. mMonth is stored 1-based, as displayed, not
     * as the 0-based Calendar month.
     */
    private var mDay: Int = 0
    private var mMonth: Int = 0
    private var mYear: Int = 0
    /**
     * The message control of a row sets this so that onPermissionGranted downloads that row's
     * label instead of opening a picker; selectedPos names the row.
     */
    var isPrint = false
    var selectedPos=0
    /**
     * 1 for a rejection and 5 otherwise; changeStatus uses it to pick the reject or collect
     * endpoint.
     */
    var newStatus=0
    /**
     * Several flows share this field. showDialog stores the row's parsed status here, changeStatus
     * compares it with 4, and the progress dialogs set it to 1 and let their background thread
     * count it up to 100.
     */
    var status = 0
    /**
     * Order id for an image pick started from a row's camera icon; uploadPhoto sends it once
     * onImagePicked receives the image.
     */
    var orderId="0"
    var progressbars: ProgressBar?=null
    /**
     * Created without a Looper argument, so it posts to the thread that built the adapter. The
     * progress threads use it to update the bar on that thread.
     */
    val handler = Handler()
    lateinit var txtBarCodeDetails: TextView
    lateinit var txtFileName: TextView
    lateinit var layoutBarcode: RelativeLayout
    /**
     * Set when a date or time field is tapped or a picker reports a value, and reset at the start
     * of each status or drop dialog.
     */
    var isDateSelected = false
    var isTimeSelected = false
    var dialog: Dialog? = null
    private var mHour: Int = 0
    var mContext = context
    private var mMinute: Int = 0
    val resId = id
    /**
     * Path of the latest picked file or image. A non-empty value is what makes changeStatus and
     * uploadPhoto attach the files in myImagePathList.
     */
    var imgPath = ""
    var barCodeString = ""
    var openFile = false
    var selectedTechId:String? = null
    /**
     * Every scanned code, in order of arrival. changeStatus sends its toString form, such as [A1,
     * B2], as scan_data.
     */
    var myBarcodeList = ArrayList<String>()
    private var itemClickListener: RecyclarLister?=null
    /**
     * getView replaces this with a new helper on every call, and the companion object shares it
     * across all instances. The row's message control calls PatientsActivity.permissionHelper, not
     * this one.
     */
    companion object {
        var permissionHelper: PermissionHelper? = null

    }

    val REQUEST_WRITE_STORAGE = 1002
    /**
     * Filled from the row's ordersArray when the laboratory dialog is submitted. It is sent in its
     * toString form, so ids 12 and 15 become the string [12, 15].
     */
    var myOrderIdForLabList = ArrayList<String>()
    val patientList = list
    lateinit var imgDelete: ImageView
    /**
     * Parallel to reasonList: the reason spinner's position is used as an index into this list to
     * get the id that is sent.
     */
    var reasonIDList = reasonsIds
    var reasonList = reasons
    /**
     * Full paths of every attached file or image, kept in step with myImageList, which holds only
     * the part after the last slash. The delete icon of the status dialog empties both, and the
     * next upload attaches every path still listed.
     */
    var myImagePathList = ArrayList<String>()
    var myImageList = ArrayList<String>()
    /**
     * Spinner labels and ids for the laboratory dialog, paired by index. Position 0 is treated as
     * a placeholder that cannot be submitted.
     */
    var laboratoryList = ArrayList<String>()
    var laboratoryIDList = ArrayList<String>()
    var statusArrayList = java.util.ArrayList<String>()
    /**
     * Rebuilt from techlist on each getView call, so position i of the transfer spinner always
     * maps to techid[i].
     */
    var technamelist = ArrayList<String>()
    var techid = ArrayList<String>()
    /**
     * 1 makes onImagePicked upload the picked image at once for orderId; 0 makes it attach the
     * image to the open status dialog.
     */
    var noimageStatus = 0

    /**
     * Must be set before any row whose Patient is selected is drawn. getView sets the checkbox
     * after attaching its listener, and that listener calls this one through a non-null assertion.
     */
    fun setClickListener(itemClickListener: RecyclarLister?) {
        this.itemClickListener = itemClickListener
    }


    /**
     * Each call inflates or reuses a row, binds every field from patientList[position] and
     * replaces every click handler. Visibility is settled in stages, and later stages override
     * earlier ones, so the order of the blocks below decides what a row finally shows.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val viewHolder: ViewHolder
        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(resId, parent, false)

            viewHolder = ViewHolder()
            viewHolder.txtName1 = view.findViewById(R.id.txtName1)
            viewHolder.layoutPrintReq = view.findViewById(R.id.layoutPrintReq)
            viewHolder.layout = view.findViewById(R.id.layout)

            viewHolder.txtorderId = view.findViewById(R.id.txtorderId)
            viewHolder.txtstate = view.findViewById(R.id.txtstate)
            viewHolder.imgnoImg = view.findViewById(R.id.imgnoImg)
            viewHolder.txtetime = view.findViewById(R.id.txtetime)
            viewHolder.txtUrgency = view.findViewById(R.id.txtUrgency)
            viewHolder.txtDate = view.findViewById(R.id.txtDate)
            viewHolder.txtRoom = view.findViewById(R.id.txtRoom)
            viewHolder.txtStatus = view.findViewById(R.id.textStatus)
            viewHolder.imgTimeDraw = view.findViewById(R.id.imgTimeDraw)
            viewHolder.txtCurrency = view.findViewById(R.id.txtCurrency)
            viewHolder.notValidate = view.findViewById(R.id.notValidated)
            viewHolder.txtTotalOrders = view.findViewById(R.id.txtTotalOrders)
            viewHolder.imgWarning = view.findViewById(R.id.imgWarning)
            viewHolder.txtTime = view.findViewById(R.id.txtTime)
            viewHolder.layoutPrint = view.findViewById(R.id.layoutPrint)
            viewHolder.imgprint = view.findViewById(R.id.imgprint)
            viewHolder.imgtranfer = view.findViewById(R.id.imgtranfer)
            viewHolder.layoutCollect = view.findViewById(R.id.layoutCollect)
            viewHolder.layoutLaboratory = view.findViewById(R.id.layoutLaboratory)
            viewHolder.layoutdropcollection = view.findViewById(R.id.layoutdropcollection)
            viewHolder.layoutMessage = view.findViewById(R.id.layoutMessage)
            viewHolder.layoutReject = view.findViewById(R.id.layoutReject)
            viewHolder.imgTimeDraw1 = view.findViewById(R.id.imgTimeDraw1)
            viewHolder.imgmissed = view.findViewById(R.id.imgmissed)
            viewHolder.layoutmissed = view.findViewById(R.id.layoutmissed)
            viewHolder.checkbox=view.findViewById(R.id.checkbox)
            viewHolder.imgcollect=view.findViewById(R.id.imgcollect)
            viewHolder.rec_labTest=view.findViewById(R.id.reclabTest)
            view.tag = viewHolder
            viewHolder.layoutImgcollect=view.findViewById(R.id.layoutImgcollect)

        } else {
            view = convertView
            viewHolder = view.tag as ViewHolder
        }


        // mContext must be an Activity. The same cast is repeated in every dialog and request
        // method.
        permissionHelper = PermissionHelper(
            (mContext as Activity), arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ),
            REQUEST_WRITE_STORAGE
        )

        // Cleared before refilling so that repeated binds add no duplicates and the two lists stay
        // aligned by index.
        techid.clear()
        technamelist.clear()
        for (tech in techlist) {
            techid.add(tech.tech_id)
            technamelist.add(tech.tech_name)
        }


        viewHolder.txtName1?.text = patientList[position].patientName
        viewHolder.txtDate?.text = patientList[position].patientDob
        viewHolder.txtUrgency?.text = patientList[position].urgency
        viewHolder.txtRoom?.text = "Room " + patientList[position].room
        viewHolder.txtStatus?.text = patientList[position].statusName
        viewHolder.txtetime?.text = patientList[position].elapsed_time
        // stat_order 1 shows the state badge. The elapsed time joins it only when its text is
        // neither null nor empty.
        if(patientList[position].stat_order == 1){
            viewHolder.txtstate?.visibility=View.VISIBLE
            if(patientList[position].elapsed_time!=null && patientList[position].elapsed_time!=""){
                viewHolder.txtetime?.visibility=View.VISIBLE
            }
        }else{
            viewHolder.txtstate?.visibility=View.GONE
            viewHolder.txtetime?.visibility=View.GONE
        }

        if(hideprintrequisitioninapp==1){
            viewHolder.layoutPrintReq?.visibility=View.GONE
        }else{
            viewHolder.layoutPrintReq?.visibility=View.VISIBLE
        }

        if(patientList[position].transferclientlevel==1){
            viewHolder.imgtranfer?.visibility=View.VISIBLE
        }else{
            viewHolder.imgtranfer?.visibility=View.GONE
        }

        // Shown only when showorderlistscreen is 1. The same flag later decides which screen a tap
        // on the row opens.
        if(patientList[position].showorderlistscreen==1){
            viewHolder.txtorderId!!.text=patientList[position].showfullorder_id.toString()
            viewHolder.txtorderId!!.visibility=View.VISIBLE
        }

        // A new layout manager is created on every bind, because each freshly built row has its
        // own RecyclerView.
        val layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        viewHolder.rec_labTest!!.layoutManager = layoutManager
        // labTestCode must not be null here. For "CBC, ,LIPID" the split, trim and filter give
        // [CBC, LIPID].
        val labcodes=patientList[position].labTestCode
        val resultList = labcodes!!.split(",")
            .map { it.trim() }                             // trim spaces
            .filter { it.isNotEmpty() }                    // drop empty items
            .toCollection(ArrayList())
        // Each row gets its own vertical list of lab tests built from labTestList, which must not
        // be null.
        val adapterTest = LabTestForPatientListAdapter(mContext, patientList[position].labTestList!!)
        viewHolder.rec_labTest!!.adapter = adapterTest

        // barcodeprinting controls the message control and hidemessagelinkinapp controls the print
        // icon, each by comparing with 1.
        if(barcodeprinting==1){
            viewHolder.layoutMessage?.visibility=View.VISIBLE
        }else{
            viewHolder.layoutMessage?.visibility=View.GONE
        }
        if(hidemessagelinkinapp==1){
            viewHolder.imgprint?.visibility=View.GONE
        }else{
            viewHolder.imgprint?.visibility=View.VISIBLE
        }



        // This local string shadows the status field; binding does not touch the field.
        val status = patientList[position].status

        // Status values outside the listed constants keep whatever background the layout defines.
        if (null != status) when (status) {
            AppConstants.NEW_ORDERS -> viewHolder.txtStatus?.setBackgroundResource(R.drawable.shape_less_round_color_assigned)
            AppConstants.ACCEPTED_ORDERS, AppConstants.PROGRESS_ORDERS -> viewHolder.txtStatus?.setBackgroundResource(R.drawable.shape_less_round_color_accepted)
            AppConstants.IN_ROUTE_ORDERS -> viewHolder.txtStatus?.setBackgroundResource(R.drawable.shape_less_round_color_enroute)
            AppConstants.ARRIVED_ORDERS -> viewHolder.txtStatus?.setBackgroundResource(R.drawable.shape_less_round_color_arrived)
            AppConstants.PERFORMED_ORDERS, AppConstants.DELIVERED_ORDERS -> viewHolder.txtStatus?.setBackgroundResource(R.drawable.shape_less_round_color_collected)
        }



        viewHolder.txtCurrency?.text = patientList[position].labTestCode
        viewHolder.txtTotalOrders?.text = patientList[position].totalOrders + " Total Orders"


        // drawTimePicture 1 shows the draw-time icon with drawTime; any other value clears the
        // time text.
        if (patientList[position].drawTimePicture == 1) {
            viewHolder.imgTimeDraw?.visibility = View.VISIBLE
            viewHolder.txtTime?.text = patientList[position].drawTime
        } else {
            viewHolder.imgTimeDraw?.visibility = View.GONE
            viewHolder.txtTime?.text = ""
        }

        if (patientList[position].warningStatus == 1) {
            viewHolder.imgWarning?.visibility = View.VISIBLE
        } else {
            viewHolder.imgWarning?.visibility = View.GONE
        }



        // status must be non-null from here on. The three branches cover collected rows, arrived
        // rows and every other status. A collected row hides reject and collect, an arrived row
        // offers collect, and the rest hide laboratory, collect and the not-validated note.
        if (status!!.equals(AppConstants.PERFORMED_ORDERS, ignoreCase = true)) {

            viewHolder.layoutReject?.visibility = View.GONE
            // techattachmentimageicon 1 makes the no-image marker INVISIBLE, which unlike GONE
            // still keeps its space in the layout.
            if(patientList[position].techattachmentimageicon==1){
                viewHolder.imgnoImg?.visibility = View.INVISIBLE
            }else{
                viewHolder.imgnoImg?.visibility = View.VISIBLE
            }
            if(patientList[position].showcameraicon==1){
                viewHolder.layoutImgcollect?.visibility=View.VISIBLE
            }else{
                viewHolder.layoutImgcollect?.visibility=View.GONE
            }

            // orderValidate is compared as the string "1". A validated order offers delivery to a
            // laboratory; any other value shows the not-validated note.
            if (patientList[position].orderValidate == "1") {
                viewHolder.layoutLaboratory?.visibility = View.VISIBLE
                viewHolder.notValidate?.visibility = View.GONE

            } else {
                viewHolder.notValidate?.visibility = View.VISIBLE
                viewHolder.layoutLaboratory?.visibility = View.GONE
            }


            // Rows with orderType 2 swap reject for the missed-draw control. layoutmissed and
            // layoutReject must exist in the layout because of the non-null assertions.
            if (patientList[position].orderType==2) {
                viewHolder.imgTimeDraw1?.visibility = View.VISIBLE
                viewHolder.layoutmissed!!.visibility = View.VISIBLE
                viewHolder.layoutReject!!.visibility = View.GONE
            } else {
                viewHolder.imgTimeDraw1?.visibility = View.GONE
            }

            // A collected row never offers the collect button.
            viewHolder.layoutCollect?.visibility = View.GONE

        } else if (status.equals(AppConstants.ARRIVED_ORDERS, ignoreCase = true)) {
            viewHolder.layoutLaboratory?.visibility = View.GONE
            viewHolder.layoutCollect?.visibility = View.VISIBLE
            // For orderType 2, showcollectbtnonfacilityvisit decides again whether the collect
            // button set just above stays visible.
            if (patientList[position].orderType==2) {
                viewHolder.layoutmissed!!.visibility = View.VISIBLE
                if(patientList[position].showcollectbtnonfacilityvisit==1){
                    viewHolder.layoutCollect?.visibility = View.VISIBLE
                }else{
                    viewHolder.layoutCollect?.visibility = View.GONE
                }
            }

            // Arrived rows hide the not-validated note and the add-order icon here, but the flag
            // check further down can show that icon again.
            viewHolder.notValidate?.visibility = View.GONE
            viewHolder.imgTimeDraw1?.visibility = View.GONE


        } else {

            viewHolder.layoutLaboratory?.visibility = View.GONE
            viewHolder.layoutCollect?.visibility = View.GONE
            viewHolder.notValidate?.visibility = View.GONE
        }


        // A second pass over arrived rows adds the drop-collection control for orderType 2 and
        // hides reject there.
        if (status.equals(AppConstants.ARRIVED_ORDERS, ignoreCase = true)) {
            if (patientList[position].orderType==2) {
                viewHolder.layoutdropcollection?.visibility = View.VISIBLE
                viewHolder.layoutmissed!!.visibility = View.VISIBLE
                viewHolder.layoutReject!!.visibility = View.GONE
            }
        }

        // Runs after the status branches and overrides them for layoutmissed and imgTimeDraw1.
        // With the flag at 0, both become VISIBLE on every row, whatever the status.
        if(patientList[position].hidevisitfacilityaddordericoninapp==1){
            viewHolder.layoutmissed?.visibility = View.GONE
            viewHolder.imgTimeDraw1!!.visibility = View.GONE
        }else{
            viewHolder.layoutmissed?.visibility = View.VISIBLE
            viewHolder.imgTimeDraw1!!.visibility = View.VISIBLE
        }


        // The label download happens in onPermissionGranted, which reads isPrint and selectedPos.
        // Both are therefore set before the request passes this adapter as the callback.
        viewHolder.layoutMessage?.setOnClickListener {
            isPrint=true
            selectedPos=position
            PatientsActivity.permissionHelper?.request(this)
        }

        // Opens the technician picker; transferclients posts the choice.
        viewHolder.imgtranfer?.setOnClickListener {
            showTransferDialog(position)
        }
        viewHolder.imgprint?.setOnClickListener {
            mContext.startActivity(
                Intent(
                    mContext,
                    OrderSubjectsActivity::class.java
                ).putExtra("orderId", patientList[position].orderID.toString())
                    .putExtra("orderCode", patientList[position].orderCode)
            )
        }

        viewHolder.imgmissed?.setOnClickListener {
            // On a collected row showing the camera icon the icon starts an image pick whose result
            // is uploaded for this row's order. Otherwise the missed-draw screen opens.
            noimageStatus = if (patientList[position].status == AppConstants.PERFORMED_ORDERS && patientList[position].showcameraicon == 1) 1 else 0
            if(noimageStatus==0){
                val intent = Intent(mContext, MissedDrawActivity::class.java)
                intent.putExtra("clientId", patientList[position].clientID)
                intent.putExtra("otderId", patientList[position].orderID.toString())
                intent.putExtra("ppname", patientList[position].patientName.toString())
                intent.putExtra("pId",patientList[position].patientID.toString())
                mContext.startActivity(intent)
            }else{
                orderId=patientList[position].orderID.toString()
                ImagePicker.picker=this
                mContext.startActivity(Intent(mContext, ImagePicker::class.java))
            }
        }

        // orderType 2 opens PatientAddActivity without a pId extra; any other value opens
        // RegularPatientActivity with it. The extras use the key otderId as written.
        viewHolder.layoutCollect?.setOnClickListener {
            if (patientList[position].orderType!=2) {
                val intent = Intent(mContext, RegularPatientActivity::class.java)
                intent.putExtra("clientId", patientList[position].clientID)
                intent.putExtra("otderId", patientList[position].orderID.toString())
                intent.putExtra("ppname", patientList[position].patientName.toString())
                intent.putExtra("pId",patientList[position].patientID.toString())
                mContext.startActivity(intent)
            }else{
                val intent = Intent(mContext, PatientAddActivity::class.java)
                intent.putExtra("clientId", patientList[position].clientID)
                intent.putExtra("otderId", patientList[position].orderID.toString())
                intent.putExtra("ppname", patientList[position].patientName.toString())
                mContext.startActivity(intent)
            }
        }

        // The drop dialog posts through batchCollect, with this row's order id as order_id.
        viewHolder.layoutdropcollection?.setOnClickListener {
            showDropCollectionDialog(position,patientList[position].orderID.toString())
        }

        viewHolder.layoutReject?.setOnClickListener {
            showDialog("reject", position)
        }

        // Only requests the laboratory list; the dialog is not opened here. LaboratoryListListener
        // receives this adapter and the position, and showLaboratoryDialog fills its spinner from
        // laboratoryList and laboratoryIDList.
        viewHolder.layoutLaboratory?.setOnClickListener {
            getLaboratoryList(context as Activity, position)

        }

        viewHolder.imgTimeDraw1!!.setOnClickListener {
            val intent = Intent(mContext, PatientAddActivity::class.java)
            intent.putExtra("clientId", patientList[position].clientID)
            intent.putExtra("otderId", patientList[position].orderID.toString())
            intent.putExtra("ppname", patientList[position].patientName.toString())
            mContext.startActivity(intent)
        }

        // The requisition opens in whichever app handles ACTION_VIEW for URL_DOWNLOAD followed by
        // the order id.
        viewHolder.layoutPrintReq?.setOnClickListener {
            var url = AppConstants.URL_DOWNLOAD + patientList[position].orderID

            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            mContext.startActivity(browserIntent)
        }

        // Rows whose dontshow_vieworder is not 0 ignore taps. The status string must be numeric
        // here, because toInt throws NumberFormatException otherwise.
        viewHolder.layout?.setOnClickListener {
            if(patientList[position].dontshow_vieworder==0){
                if(patientList[position].showorderlistscreen==1){
                    mContext.startActivity(
                        Intent(
                            mContext,
                            OrderDetailActivity::class.java
                        ).putExtra("orderId", patientList[position].orderID.toString())
                            .putExtra("status",patientList[position].status.toInt())
                    )
                }else{
                    mContext.startActivity(
                        Intent(
                            mContext,
                            NewOrdersActivity::class.java
                        ).putExtra("name", patientList[position].patientName)
                            .putExtra("clientId", patientList[position].clientID)
                            .putExtra("patientId", patientList[position].patientID)
                            .putExtra("status",patientList[position].status.toInt())
                    )
                }
            }

        }

        // The listener is attached before isChecked is assigned below. Assigning isChecked fires
        // the listener whenever the new value differs from the box's current state, so a selected
        // Patient can report getList(true, ...) again during binding.
        viewHolder.checkbox!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                patientList[position].setSelected(true)
                itemClickListener!!.getList(true, position, patientList)
            } else {
                patientList[position].setSelected(false)
                itemClickListener!!.getList(false, position, patientList)
            }
        }
        if (patientList[position].isSelected) {
            viewHolder.checkbox!!.isChecked = true
        }else{
            viewHolder.checkbox!!.isChecked = false
        }
        // Overrides the earlier hideprintrequisitioninapp check: orderType 2 also hides the
        // requisition link and the selection checkbox.
        if(patientList[position].orderType == 2 || hideprintrequisitioninapp==1){
            viewHolder.layoutPrintReq?.visibility = View.GONE
            viewHolder.checkbox?.visibility = View.GONE
        }else{
            viewHolder.layoutPrintReq?.visibility = View.VISIBLE
            viewHolder.checkbox?.visibility = View.VISIBLE
        }
            // noimageStatus 1 and orderId must be set before the picker starts, because
            // onImagePicked reads both to upload the image straight away.
            viewHolder.imgcollect?.setOnClickListener {
                noimageStatus = 1
                orderId = patientList[position].orderID.toString()
                ImagePicker.picker = this
                mContext.startActivity(Intent(mContext, ImagePicker::class.java))
            }

        // For orderType 2, the total and room labels are hidden when their text is the empty
        // string.
        if(patientList[position].orderType == 2){
            if(!patientList[position].totalOrders.equals("")){
                viewHolder.txtTotalOrders!!.visibility = View.VISIBLE
            }else{
                viewHolder.txtTotalOrders!!.visibility = View.GONE
            }

            if(!patientList[position].room.equals("")){
                viewHolder.txtRoom!!.visibility = View.VISIBLE
            }else{
                viewHolder.txtRoom!!.visibility = View.GONE
            }

        }


        return view
    }

    /**
     * Caches the row's view lookups on the view's tag. The fields are nullable and mostly read
     * with ?., so a layout that lacks an id leaves that control unbound. Fields read with !! must
     * exist in the layout.
     */
    internal class ViewHolder {
        internal var checkbox: CheckBox? = null
        internal var txtName1: TextView? = null
        internal var layoutPrintReq: LinearLayout? = null
        internal var layout: LinearLayout? = null
        internal var txtorderId: TextView? = null
        internal var txtstate: TextView? = null

        internal var imgnoImg: ImageView? = null
        internal var txtetime: TextView? = null
        internal var txtUrgency: TextView? = null
        internal var txtDate: TextView? = null
        internal var txtRoom: TextView? = null
        internal var txtStatus: TextView? = null
        internal var imgTimeDraw: ImageView? = null
        internal var txtCurrency: TextView? = null
        internal var notValidate: TextView? = null
        internal var txtTotalOrders: TextView? = null
        internal var imgWarning: ImageView? = null
        internal var txtTime: TextView? = null
        internal var layoutPrint: LinearLayout? = null
        internal var imgprint: ImageView? = null
        internal var imgtranfer: ImageView? = null
        internal var layoutCollect: LinearLayout? = null
        internal var layoutLaboratory: LinearLayout? = null
        internal var layoutdropcollection: LinearLayout? = null
        internal var layoutMessage: LinearLayout? = null
        internal var layoutReject: LinearLayout? = null
        internal var imgTimeDraw1: ImageView? = null
        internal var imgmissed: ImageView? = null
        internal var layoutmissed: LinearLayout? = null
        internal var imgcollect: ImageView? = null
        internal var rec_labTest: RecyclerView? = null
        internal var layoutImgcollect: LinearLayout? = null


    }

    /**
     * Both defer to ArrayAdapter's own store, which is separate from patientList, where the row
     * data lives.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun getItem(position: Int): Order? {
        return super.getItem(position)
    }


    /**
     * getItemViewType keeps every row out of recycling, so any value of at least one serves. An
     * empty list still returns 1 because ListView rejects a view type count below one.
     */
    override fun getViewTypeCount(): Int {
        return if (count != 0)
            count
        else
            1
    }

    /**
     * No row is recycled, so getView always builds a fresh row. That is why several branches here
     * set a visibility in one direction only. A type per position would outgrow the count that
     * ListView reads at attach time once changeData shows a longer list.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterView.ITEM_VIEW_TYPE_IGNORE

    }

    //Change Status as Rejected Or Collected
    private fun showDialog(type: String, position: Int) {
        // Builds the status dialog for reject or collect. It stores the row's parsed status in the
        // status field, clears the date and time flags, and sets noimageStatus to 0 so that later
        // image picks attach here. Update validates by type and status, then hands everything to
        // changeStatus along with the reason id found at the spinner's position.
        val status = patientList[position].status
        // Integer.parseInt throws NumberFormatException if the row status is not a whole number.
        this.status = Integer.parseInt(status)
        isDateSelected = false
        isTimeSelected = false
        noimageStatus = 0
        val activity = mContext as Activity
        val size = Point()
        val display = activity.windowManager.defaultDisplay
        display.getSize(size)
        val deviceWidth = size.x

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_status)
        // The transparent background lets the layout's own shape show. The width is the screen
        // width less 80 pixels, for example 1000 on a display 1080 pixels wide.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = deviceWidth - 80
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        dialog.window!!.attributes = lp
        (dialog.findViewById(R.id.txtOrder) as TextView).text = "Change the order status for #" + patientList[position].orderCode
        val etNotes = dialog.findViewById(R.id.etNotes) as EditText
        val btnCancel = dialog.findViewById(R.id.btnCancel) as Button
        val fileSelectLayout= dialog.findViewById(R.id.file_select_layout) as LinearLayout
        val imgFile = dialog.findViewById(R.id.imgFile) as ImageView
        // These go into fields, not locals, so the file, image and barcode callbacks can update
        // this dialog. Opening another dialog rebinds them.
        layoutBarcode = dialog.findViewById(R.id.layoutBarcode) as RelativeLayout
        layoutSelected = dialog.findViewById(R.id.layoutSelected) as RelativeLayout
        txtFileName = dialog.findViewById(R.id.txtFileName) as TextView
        txtBarCodeDetails = dialog.findViewById(R.id.txtScanDetails) as TextView
        imgDelete = dialog.findViewById(R.id.imgDelete) as ImageView
        val imgCamera = dialog.findViewById(R.id.imgCamera) as ImageView
        val imgBarCode = dialog.findViewById(R.id.imgBarcode) as ImageView
        val btnUpdate = dialog.findViewById(R.id.btnUpdate) as Button
        val spinnerLocality = dialog.findViewById(R.id.spinnerLocality) as Spinner
        val spinnerReason = dialog.findViewById(R.id.spinnerReason) as Spinner
        val etOther = dialog.findViewById(R.id.etOther) as EditText
        val layoutDraw = dialog.findViewById(R.id.layoutDraw) as LinearLayout
        val layoutRejectReason = dialog.findViewById(R.id.layoutRejectReason) as LinearLayout
        val etDrawDate = dialog.findViewById(R.id.etDrawDate) as EditText
        val etDrawTime = dialog.findViewById(R.id.etDrawTime) as EditText
        val txtTitle = dialog.findViewById(R.id.txtTitle) as TextView
        val scrollOrderIds=dialog.findViewById(R.id.scrollOrderIds) as ScrollView
        val layoutIds=dialog.findViewById(R.id.layoutIds) as LinearLayout
        val fileselectlayouts = dialog.findViewById(R.id.file_select_layouts) as LinearLayout
        val imgCamera2 = dialog.findViewById(R.id.imgCamera2) as ImageView

        //current time add
        val d = Date()
        // Prefilled with the current time in 24-hour HH:mm and the date in MM/dd/yyyy. The pickers
        // write the same formats, so changeStatus can join the two into one drawdate string.
        val sdf = SimpleDateFormat("HH:mm")
        val currentDateTimeString = sdf.format(d)
        etDrawTime.setText(currentDateTimeString)
        val currentDate= SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(Date())
        etDrawDate.setText(currentDate)
        fileSelectLayout.visibility=View.GONE
        //current time add ends

        if (type == "collect") {
            scrollOrderIds.visibility=View.VISIBLE
            layoutIds.visibility=View.VISIBLE
            fileSelectLayout.visibility=View.VISIBLE
            layoutRejectReason.visibility = View.GONE
            setCheckableIds(layoutIds,position)

            txtTitle.text=patientList[position].patientName
        }
        val spinnerStatus = dialog.findViewById(R.id.spinnerStatus) as Spinner
        val txtStatus=dialog.findViewById(R.id.txtStatus) as TextView
        txtStatus.visibility=View.GONE
        spinnerStatus.visibility=View.GONE

        // Removes every attached file at once, not just the latest, and clears imgPath so that
        // update adds no image part.
        imgDelete.setOnClickListener {
            myImagePathList.clear()
            myImageList.clear()
            layoutSelected.visibility = View.GONE
            imgPath = ""
        }

        // At update time the spinner position indexes reasonIDList, so the two lists must match in
        // length and order.
        val reasonAdapter = ArrayAdapter(mContext, android.R.layout.simple_spinner_item, reasonList)
        reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerReason.adapter = reasonAdapter



        btnCancel.setOnClickListener {
            dialog.dismiss()

        }
        etDrawDate.setOnClickListener {
            isDateSelected = true

            show_Datepicker(etDrawDate)



        }
        etDrawTime.setOnClickListener {
            isTimeSelected = true

            show_Timepicker(etDrawTime)

        }
        // Reject shows the reason section and hides draw date and time. rejectionimageicon alone
        // decides whether the attachment icons appear, overriding the line just above.
        if (type == "reject") {
            layoutRejectReason.visibility = View.VISIBLE
            layoutDraw.visibility = View.GONE
            fileselectlayouts.visibility = View.VISIBLE
            if(rejectionimageicon==1){
                fileselectlayouts.visibility = View.VISIBLE
            }else{
                fileselectlayouts.visibility = View.GONE
            }
        } else {
            layoutRejectReason.visibility = View.GONE
            layoutDraw.visibility = View.VISIBLE

        }
        spinnerLocality.onItemSelectedListener = LocalitySpinnerListener(spinnerLocality,etOther)

        // The scanner reports through the static listener set here, so onBarcodePicked fills this
        // dialog's barcode list.
        imgBarCode.setOnClickListener {
            scannerView.setOnBarcodePickListener(this)
            mContext.startActivity(Intent(mContext, scannerView::class.java))
        }


        imgCamera.setOnClickListener {
            openFile = true
            ImagePicker.picker = this
            mContext.startActivity(Intent(mContext, ImagePicker::class.java))
        }
        // galleryaccessinapp 1 starts ImagePicker and any other value starts ImagePicker3; both
        // report to this adapter.
        imgCamera2.setOnClickListener {
            openFile = true
            if(galleryaccessinapp==1){
                ImagePicker.picker = this
                mContext.startActivity(Intent(mContext, ImagePicker::class.java))
            }else{
                ImagePicker3.picker = this
                mContext.startActivity(Intent(mContext, ImagePicker3::class.java))
            }


        }


        // Sets openFile so that a later call to onPermissionGranted reopens the file picker
        // instead of the image picker.
        imgFile.setOnClickListener {
            openFile = true
            FileSelectionActivity.setOnFilePickListener(this)
            mContext.startActivity(
                Intent(
                    mContext,
                    FileSelectionActivity::class.java
                ).putExtra("filter", "file")
            )
        }


        // The collect checks apply only when the stored status is 4 and the type is not reject.
        // They require at least one checked order box, a locality other than the first entry, and
        // text in the other field when OTHER is chosen. The reject checks require a reason other
        // than the Select Reason label and non-empty notes. Each failure shows a toast and keeps
        // the dialog open.
        btnUpdate.setOnClickListener {
            val notes = etNotes.text.toString().trim()
            val other = etOther.text.toString()
            var materialTypeValue=""
            var orderids=""
            if(this.status==4 && type!="reject"){
                orderids=getCheckedIds(layoutIds)
                if(TextUtils.isEmpty(orderids)){
                    Toast.makeText(activity,"Please select atleast one order id",Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                materialTypeValue = spinnerLocality.selectedItem.toString()
                if(spinnerLocality.selectedItemPosition==0){
                    Toast.makeText(activity,"Select draw locality first",Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if ((spinnerLocality.selectedItem.toString() == "OTHER") && TextUtils.isEmpty(other)) {
                    Toast.makeText(activity, "Please fill other field", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }

            if (type == "reject") {
                if(spinnerReason.selectedItem.toString()=="Select Reason"){
                    Toast.makeText(activity, "Please Select Reason", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(notes)) {
                    Toast.makeText(activity, "please enter notes", Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickListener
                }


            }

            // The reason id is read for every type; for a collect it is whatever entry the hidden
            // reason spinner holds.
            val reasonId = reasonIDList[spinnerReason.selectedItemPosition]
            changeStatus(dialog, notes, other, materialTypeValue, etDrawDate, etDrawTime,type,position,activity,reasonId,orderids)
        }
        dialog.show()
    }

    /**
     * Offers a sample count from 0 to 100 and posts it, with the drop date and time, through
     * batchCollect.
     */
    private fun showDropCollectionDialog(position: Int,orderid:String) {
        // 101 entries: index 0 carries a label, and indexes 1 to 100 hold their own numbers as
        // text.
        val sampleCounts = Array(101) { "" }
        for (i in sampleCounts.indices) {
            if(i==0){
                sampleCounts[i]="0 - No Samples Collected"
            }else{
                sampleCounts[i]="" + i
            }

        }

        isDateSelected = false
        isTimeSelected = false
        val activity = mContext as Activity
        val size = Point()
        val display = activity.windowManager.defaultDisplay
        display.getSize(size)
        val deviceWidth = size.x

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_drop)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = deviceWidth - 80
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        dialog.window!!.attributes = lp

        val btnCancel = dialog.findViewById(R.id.btnCancel) as Button
        val etcymnder = dialog.findViewById(R.id.etcymnder) as EditText
        val ettime = dialog.findViewById(R.id.ettime) as EditText
        val btnUpdate = dialog.findViewById(R.id.btnUpdate) as Button
        val etReason = dialog.findViewById(R.id.etReason) as EditText
        val d = Date()
        // Prefilled as HH:mm:ss, while the time picker writes HH:mm, so the sent drawdate carries
        // seconds only when the picker is not used.
        val sdf = SimpleDateFormat("HH:mm:ss")
        val currentDateTimeString = sdf.format(d)
        ettime.setText(currentDateTimeString)
        val c= SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(Date())
        etcymnder.setText(c)
        val spinnerStatus = dialog.findViewById(R.id.spinnerStatus) as Spinner
        val statusAdapter=ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,sampleCounts)
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerStatus.setAdapter(statusAdapter)


        btnCancel.setOnClickListener {
            dialog.dismiss()

        }
        etcymnder.setOnClickListener {
            isDateSelected = true

            show_Datepicker(etcymnder)



        }
        ettime.setOnClickListener {
            isTimeSelected = true

            show_Timepicker(ettime)

        }




        btnUpdate.setOnClickListener {
            var count:String=""
            // The label at index 0 maps back to "0"; every other entry is already its number, so
            // picking 37 sends "37".
            if (spinnerStatus.selectedItem.toString()=="0 - No Samples Collected"){
                count="0"
            }else{
                count=spinnerStatus.selectedItem.toString()
            }


            batchCollect(dialog, etcymnder, ettime, position,activity,orderid,count,etReason.text.toString())
        }
        // Selection needs no handling here; the update handler reads the spinner directly.
        spinnerStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            }
        }
        dialog.show()
    }

    //Reject Single Patient
    private fun showSingleRejectDialog(orderCode: String, orderId: Int,position: Int,layoutIds:LinearLayout) {
        // Rejects a single order from the collect list and opens when that order's box is
        // unchecked. Only notes are required. Update calls changeStatus with type reject and this
        // order id, and passes layoutIds along.
        val activity = mContext as Activity
        val size = Point()
        val display = activity.windowManager.defaultDisplay
        display.getSize(size)
        val deviceWidth = size.x

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_status)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = deviceWidth - 80
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        dialog.window!!.attributes = lp
        (dialog.findViewById(R.id.txtOrder) as TextView).text = "Change the order status for #" + orderCode
        val etNotes = dialog.findViewById(R.id.etNotes) as EditText
        val btnCancel = dialog.findViewById(R.id.btnCancel) as Button
        val fileSelectLayout= dialog.findViewById(R.id.file_select_layout) as LinearLayout
        val btnUpdate = dialog.findViewById(R.id.btnUpdate) as Button
        val spinnerReason = dialog.findViewById(R.id.spinnerReason) as Spinner
        val etOther = dialog.findViewById(R.id.etOther) as EditText
        val layoutDraw = dialog.findViewById(R.id.layoutDraw) as LinearLayout
        val layoutRejectReason = dialog.findViewById(R.id.layoutRejectReason) as LinearLayout
        val etDrawDate = dialog.findViewById(R.id.etDrawDate) as EditText
        val etDrawTime = dialog.findViewById(R.id.etDrawTime) as EditText
        val spinnerStatus = dialog.findViewById(R.id.spinnerStatus) as Spinner
        val txtStatus=dialog.findViewById(R.id.txtStatus) as TextView
        txtStatus.visibility=View.GONE
        spinnerStatus.visibility=View.GONE
        fileSelectLayout.visibility=View.GONE

        val reasonAdapter = ArrayAdapter(mContext, android.R.layout.simple_spinner_item, reasonList)
        reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerReason.adapter = reasonAdapter



        // Cancel re-checks every box, so the order that was unchecked stays in the collect.
        // Re-checking fires that box's listener with isChecked true, which does nothing.
        btnCancel.setOnClickListener {
            dialog.dismiss()
            val childCount: Int = layoutIds.getChildCount()
            for (i in 0 until childCount) {
                    val v: View = layoutIds.getChildAt(i)
                    (v as CheckBox).setChecked(true)
            }

        }
        layoutRejectReason.visibility = View.VISIBLE
        layoutDraw.visibility = View.GONE


        btnUpdate.setOnClickListener {
            val notes = etNotes.text.toString().trim()
            val other = etOther.text.toString()
            val materialTypeValue = ""

            if (TextUtils.isEmpty(notes)) {
                Toast.makeText(activity, "Write any notes first", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener

            }
            val reasonId = reasonIDList[spinnerReason.selectedItemPosition]
            changeStatus(dialog, notes, other, materialTypeValue, etDrawDate, etDrawTime,"reject",position,activity,reasonId,orderId.toString(),layoutIds)
        }
        dialog.show()
    }

    /**
     * Joins the tags of checked boxes with commas and drops the trailing comma. With tags 12, 15
     * and 20 and box 20 unchecked the result is "12,15"; with none checked it is "". Every child
     * of layoutIds must be a CheckBox.
     */
    private fun getCheckedIds(layoutIds: LinearLayout): String {
        var ids:String=""
        val childCount: Int = layoutIds.getChildCount()
        for (i in 0 until childCount) {
               val checkbox=layoutIds.getChildAt(i) as CheckBox
                if (checkbox.isChecked){
                    var orderid=checkbox.tag.toString()+","
                    ids+=orderid
                }
        }
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length - 1)
        }

        return ids
    }

    /**
     * Each object in ordersArray must have ordercode, labtestcode and orderid, or getString and
     * getInt throw JSONException. Each box is checked before its listener is attached, so building
     * the list opens no reject dialogs. Boxes are appended to whatever layoutIds already holds.
     */
    private fun setCheckableIds(layoutIds: LinearLayout, position: Int) {
        val array=patientList[position].ordersArray
        val ids=JSONArray(array)
        for (i in 0 until ids.length()) {
            val jsonObject=ids.getJSONObject(i)
            val checkBox = CheckBox(mContext)
            checkBox.text=jsonObject.getString("ordercode")+" "+jsonObject.getString("labtestcode")
            checkBox.tag=jsonObject.getInt("orderid")
            checkBox.isChecked=true
            layoutIds.addView(checkBox)
            checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                if (!isChecked){
                    var orderId=buttonView.tag as Int
                    var ordercode=jsonObject.getString("ordercode")
                    showSingleRejectDialog(ordercode,orderId,position,layoutIds)
                }
            }
       }
    }

    /**
     * Opens at today's date and writes MM/dd/yyyy into the given field, which must be non-null by
     * the time a date is set. monthOfYear is 0-based, so month index 2 and day 7 become "03/07/"
     * followed by the year.
     */
    private fun show_Datepicker(etDrawDate: EditText?) {
        // Get Current Date
        val c = Calendar.getInstance()
        val currentYear = c.get(Calendar.YEAR)
        val currentMonth = c.get(Calendar.MONTH)
        val currentDay = c.get(Calendar.DAY_OF_MONTH)


        val datePickerDialog = DatePickerDialog(
            mContext,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    isDateSelected = true
                    mMonth = monthOfYear + 1
                    mYear = year
                    mDay = dayOfMonth
                    val yy = mYear.toString()
                    var mm=mMonth.toString()
                    var dd=mDay.toString()

                    // Single-digit months and days get a leading zero to match the prefilled
                    // format.
                    if(mMonth.toString().length==1){
                        mm = "0" + mMonth
                    }

                    if(mDay.toString().length==1){
                        dd = "0" + mDay
                    }

                    etDrawDate!!.setText(
                       mm+"/"+dd+"/"+yy)



                }
            },
            currentYear,
            currentMonth,
            currentDay
        )
        datePickerDialog.show()
    }

    /**
     * Opens in 24-hour mode at mHour and mMinute, which hold the last picked time and are 0 before
     * any pick, and writes HH:mm. Hour 9 and minute 5 give "09:05".
     */
    private fun show_Timepicker(etDrawTime: EditText?) {
        TimePickerDialog(
            mContext,
            object : TimePickerDialog.OnTimeSetListener {
                override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
                    isTimeSelected = true
                    mHour = hourOfDay
                    mMinute = minute
                    var hh=mHour.toString()
                    var mm=mMinute.toString()
                    if(mHour.toString().length==1){
                        hh = "0" + mHour
                    }

                    if(mMinute.toString().length==1){
                        mm = "0" + mMinute
                    }

                    etDrawTime!!.setText(
                      hh+":"+mm

                    )
                }
            },
            mHour,
            mMinute,
            true
        ).show()
    }

    //Change Status for Collect/Rejected
    private fun changeStatus(
        dialog: Dialog,
        notes: String,
        other: String,
        materialTypeValue: String,
        etDrawDate: EditText,
        etDrawTime: EditText,
        type: String,
        position: Int,
        activity: Activity,
        reasonId: String,
        orderIds: String,
        layoutIds: LinearLayout?=null
    ) {
        // Builds one multipart request from parallel name and value arrays and posts it. The body
        // starts with 7 fields and grows to 8 when orderIds is not empty. It is replaced by a
        // 12-field collect body when status is 4 and the type is not reject. A collect at any
        // other status still goes to the collect endpoint, with 7 or 8 fields.
        if(type=="reject"){
            newStatus=1
            // Setting status to 1 starts the progress counter at 1. Together with the type check,
            // it also keeps the 12-field body below from ever being used for a rejection.
            status=1
            showProgressDialog(mContext as Activity, "Please Wait...")

        }else{
            newStatus=5
        }

        val arrValue = arrayOfNulls<String>(7)
        // prefLatitude and prefLongitude come from preferences and are used only in the 12-field
        // body; the other bodies send the constructor's latitude and longitude.
        val techId = SharedPreferenceUtility.getInstance().get(AppConstants.PREF_USER_ID, "")
        val prefLatitude = SharedPreferenceUtility.getInstance().get(AppConstants.PREF_LANG, "")
        val prefLongitude = SharedPreferenceUtility.getInstance().get(AppConstants.PREF_LONG, "")
        var arrParam: Array<String?> = arrayOf("tech_id", "client_id", "patient_id", "reason","statusnotes","latitude","longitude")
        val cid = patientList[position].clientID.toString()
        val pid = patientList[position].patientID
        arrValue[0] = techId
        arrValue[1] = cid
        arrValue[2] = pid
        arrValue[3] = reasonId
        arrValue[4] = notes
        arrValue[5] = latitude
        arrValue[6] = longitude
        // Names and values are paired by index, so each pair of arrays must list its entries in
        // the same order.
        var builder = WebServiceHandler.createMultiPartBuilder(arrParam, arrValue)
        // A rejection from the single reject dialog passes one order id, so it goes out with 8
        // fields including orderids. A rejection from the row's reject control passes "" and stays
        // at 7 fields.
        if(!TextUtils.isEmpty(orderIds)){
            arrParam = arrayOf("tech_id", "client_id", "patient_id", "reason","statusnotes", "orderids","latitude","longitude")
            val arr2Value = arrayOfNulls<String>(8)
            arr2Value[0] = techId
            arr2Value[1] = cid
            arr2Value[2] = pid
            arr2Value[3] = reasonId
            arr2Value[4] = notes
            arr2Value[5] = orderIds
            arr2Value[6] = latitude
            arr2Value[7] = longitude
             builder = WebServiceHandler.createMultiPartBuilder(arrParam, arr2Value)
        }
        // For example, a row whose status is "4", submitted as collect, sends status,
        // draw_locality, other_data, the joined date and time as drawdate, the checked order ids
        // and scan_data: 12 fields in all.
        if (status == 4 && type!="reject") {
            val arr1Value = arrayOfNulls<String>(12)
            val edtDate:String=etDrawDate.text.toString()
            val devtTime = etDrawTime.text.toString()
            val datetime= "$edtDate $devtTime"
            arrParam = arrayOf("tech_id", "client_id", "patient_id", "status", "statusnotes","draw_locality","other_data","drawdate","orderids",
                    "scan_data","latitude","longitude")
            arr1Value[0] = techId
            arr1Value[1] = cid
            arr1Value[2] = pid
            arr1Value[3] = patientList[position].status
            arr1Value[4] = notes
            arr1Value[5] = materialTypeValue
            arr1Value[6] = other
            arr1Value[7]=datetime
            arr1Value[8]=orderIds
            arr1Value[9]=myBarcodeList.toString()
            arr1Value[10]=prefLatitude
            arr1Value[11]=prefLongitude
            builder = WebServiceHandler.createMultiPartBuilder(arrParam, arr1Value)

        }
        // imgPath only gates this step. Every path in myImagePathList is attached, each as a part
        // named image, with the name and media type from getFileNameAndType.
        if (!TextUtils.isEmpty(imgPath)) {
            builder.setType(MultipartBody.FORM)
            for (i in 0 until myImagePathList.size) {
                val fileData = WebServiceHandler.getFileNameAndType(myImagePathList.get(i))
                Log.e("type", "" + fileData[1])
                builder.addFormDataPart(
                    "image",
                    "" + fileData[0],
                    RequestBody.create(MediaType.parse(fileData[1]), File(myImagePathList.get(i)))
                )
            }

        }

        val webServiceHandler = WebServiceHandler(activity)
        webServiceHandler.setServiceListener(
            ChangeStatusListener(
                activity,
                dialog,this,
                position
            )
        )
        // newStatus 5 goes to the collect endpoint and anything else to the reject endpoint; the
        // two calls also differ in the final boolean.
        if(newStatus==5){
            webServiceHandler.postMultiPartWithStatus(
                AppConstants.URL_COLLECT_PATIENT_ORDERS,
                builder,
                true
            )
        }else{
            webServiceHandler.postMultiPartWithStatus(
                AppConstants.URL_REJECT_PATIENT_ORDERS,
                builder,
                false
            )
        }

    }

    /**
     * Shows the laboratory delivery dialog, with date and time prefilled as in the status dialog
     * and the spinner filled from laboratoryList. Submission is refused while the spinner is on
     * position 0. Every order in the row's ordersArray is sent, not a chosen subset.
     */
    internal fun showLaboratoryDialog(position: Int) {
        val activity = mContext as Activity
        val size = Point()
        val display = activity.windowManager.defaultDisplay
        display.getSize(size)
        val deviceWidth = size.x

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_laboratory)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = deviceWidth - 80
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        dialog.window!!.attributes = lp

        val etNotes = dialog.findViewById(R.id.etNotes) as EditText
        val editmobile = dialog.findViewById(R.id.etSignInNumber) as EditText
        val btnCancel = dialog.findViewById(R.id.btnCancel) as Button
        val btnUpdate = dialog.findViewById(R.id.btnUpdate) as Button
        val spinnerLaboratory = dialog.findViewById(R.id.spinnerLocality) as Spinner
        val etDrawDate = dialog.findViewById(R.id.etDrawDate) as EditText
        val etDrawTime = dialog.findViewById(R.id.etDrawTime) as EditText

        //current time add
        val d = Date()
        val sdf = SimpleDateFormat("HH:mm")
        val currentDateTimeString = sdf.format(d)
        etDrawTime.setText(currentDateTimeString)
        val currentDate= SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(Date())
        etDrawDate.setText(currentDate)
        //current time add ends
        val laboratoryAdapter = ArrayAdapter(mContext, android.R.layout.simple_spinner_item, laboratoryList)
        laboratoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerLaboratory.adapter = laboratoryAdapter



        etDrawDate.setOnClickListener {
            isDateSelected = true

            show_Datepicker(etDrawDate)



        }
        etDrawTime.setOnClickListener {
            isTimeSelected = true

            show_Timepicker(etDrawTime)

        }
        btnCancel.setOnClickListener { dialog.dismiss() }
        // Starts empty and takes the id at the spinner's index whenever the spinner reports a
        // selection.
        var laboratoryId = ""
        // The position parameter of onItemSelected is the spinner index and shadows the row
        // position. The update handler below still reads the row position of the enclosing
        // function.
        spinnerLaboratory.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }

                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Uses the spinner index, so laboratoryIDList must be at least as long as
                        // laboratoryList.
                        laboratoryId = laboratoryIDList[position]

                    }

                }

        btnUpdate.setOnClickListener {
            val notes = etNotes.text.toString().trim()
            val enterMobile=editmobile.text.toString()
            if (spinnerLaboratory.selectedItemPosition==0) {
                Toast.makeText(activity, "Please Select Laboratory", Toast.LENGTH_SHORT)
                        .show()
                return@setOnClickListener
            }

            // Parsed again at submit from the row's ordersArray; each object must carry an integer
            // orderid.
            val array=patientList[position].ordersArray
            val ids=JSONArray(array)
            myOrderIdForLabList.clear()
            for (i in 0 until ids.length()) {
                val jsonObject=ids.getJSONObject(i)

                myOrderIdForLabList.add(jsonObject.getInt("orderid").toString())

            }

            changeStatusLab(dialog, notes,enterMobile, laboratoryId, etDrawDate, etDrawTime,position,activity,myOrderIdForLabList.toString())
        }
        dialog.show()
    }

    /**
     * Posts the delivery to a laboratory with 11 fields. drop_date joins the two field texts with
     * a space, and a null field becomes the text null. current_date is the device clock in
     * MM/dd/yyyy HH:mm:ss, and apptype is always android.
     */
    private fun changeStatusLab(
            dialog: Dialog,
            notes: String,
            enterMobile: String,
            laboratoryId: String,
            etDrawDate: EditText?,
            etDrawTime: EditText?,
            position: Int,
            activity: Activity,
            orderIds:String
    ) {
        val dateFormat = SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
        val myDate = Date()
        val currentDate = dateFormat.format(myDate )
        val techId = SharedPreferenceUtility.getInstance().get(AppConstants.PREF_USER_ID, "")

        val dropDate = etDrawDate?.text
        val dropTime = etDrawTime?.text
        val arr1Value = arrayOfNulls<String>(11)
        val arr1Param = arrayOf("tech_id", "orderids", "patient_id","laboratory_id", "drop_date","signin_no","notes","latitude","longitude","apptype","current_date")
        val date = "$dropDate $dropTime"
        val pid = patientList[position].patientID

        arr1Value[0] = techId
        arr1Value[1] = orderIds
        arr1Value[2] = pid
        arr1Value[3] = laboratoryId
        arr1Value[4] = date
        arr1Value[5] = enterMobile
        arr1Value[6] = notes
        arr1Value[7] = latitude
        arr1Value[8] = longitude
        arr1Value[9] = "android"
        arr1Value[10] = currentDate
        val builder = WebServiceHandler.createMultiPartBuilder(arr1Param, arr1Value)

        val webServiceHandler = WebServiceHandler(activity)
        webServiceHandler.setServiceListener(
                ChangeStatusLabListener(
                        activity,
                        dialog, this,position
                )
        )
        webServiceHandler.postMultiPartWithStatus(
                AppConstants.URL_DELIVER_TO_LAB,
                builder,
                true
        )
    }

    /**
     * Requests the laboratories for the client in PatientsActivity.cid, which must already be set.
     * The request uses createBuilder rather than the multipart builder, and the response goes to
     * LaboratoryListListener with this adapter and the row position.
     */
    private fun getLaboratoryList(context: Activity, position: Int) {
        val arrParam = arrayOf("tech_id", "client_id")
        val arrValue = arrayOfNulls<String>(2)
        val techId = SharedPreferenceUtility.getInstance().get(AppConstants.PREF_USER_ID, "")
        val cid = PatientsActivity.cid!!
        arrValue[0] = techId
        arrValue[1] = cid

        val builder = WebServiceHandler.createBuilder(arrParam, arrValue)
        val webServiceHandler = WebServiceHandler(context)
        webServiceHandler.setServiceListener(
                LaboratoryListListener(
                        context,
                        this, position
                )
        )
        webServiceHandler.post(AppConstants.URL_GET_LABORATORIEST_LIST, builder, true)

    }

    /**
     * The message is parsed as HTML in legacy mode, so markup such as <b> is rendered and entities
     * are decoded.
     */
    fun showErrorDialog(context: Context, title: String, message: String) {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.error_dialog)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        val tvMessage = dialog.findViewById(R.id.tvErrorMessage) as TextView
        val btnOk = dialog.findViewById(R.id.btnOk) as Button
        tvMessage.text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
        btnOk.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * The row count comes from patientList, so changing that list and then calling changeData is
     * what updates the list. getViewTypeCount also reads this value.
     */
    override fun getCount(): Int {
        return patientList.size
    }

    override fun onIndividualPermissionGranted(grantedPermission: Array<String>, requestCode: Int) {
    }

    /**
     * Checks in a fixed order: a pending label download wins over a pending file pick, and if
     * neither flag is set the image picker opens.
     */
    override fun onPermissionGranted(requestCode: Int) {
        if(isPrint){
            val techId=SharedPreferenceUtility.getInstance().get(AppConstants.PREF_USER_ID, "")
            val clientId=patientList[selectedPos].clientID.toString()
            val patientId=patientList[selectedPos].patientID
            getFile(techId,clientId,patientId)
        }
        else if(openFile){
            FileSelectionActivity.setOnFilePickListener(this)
            mContext.startActivity(
                    Intent(
                            mContext,
                            FileSelectionActivity::class.java
                    ).putExtra("filter", "file")
            )
        }else {
            ImagePicker.picker = this
            mContext.startActivity(Intent(mContext, ImagePicker::class.java))
        }
    }

    /**
     * Both denial paths show the same storage alert and leave the pending action undone.
     */
    override fun onPermissionDeniedBySystem(requestCode: Int) {
        MyApplication.errorAlert(mContext as Activity, "You need to allow Write Storage Permission", "Write Permission")
    }

    override fun onPermissionDenied(requestCode: Int) {
        MyApplication.errorAlert(mContext as Activity, "You need to allow Write Storage Permission", "Write Permission")
    }

    //Get the ZPl lable
    private fun getFile(techId: String, clientId:String,patientId:String ){
        // Requests the row's label file. When the JSON status is OK, it hands the link to
        // Utils.downloadFile2 along with the Bluetooth holder, which must be non-null here. The
        // response is parsed on the UI thread; a body that is not JSON, or lacks status or link,
        // makes JSONObject throw there.
        val arrParam = arrayOf("tech_id", "client_id", "patient_id")
        val arrValue = arrayOf(techId,clientId,patientId)

        val builder = WebServiceHandler.createBuilder(arrParam, arrValue)
        val webServiceHandler = WebServiceHandler(mContext)
        webServiceHandler.setServiceListener(object : WebServiceListener {
            override fun onResponse(response: String) {

                Log.e("ZPLFILE", "" + response)
                (mContext as Activity).runOnUiThread {
                    val jsonObject=JSONObject(response)
                    // The comparison is case-sensitive, so only the exact text OK counts as
                    // success.
                    if(jsonObject.getString("status").equals("OK")){
                        val fileURL=jsonObject.getString("link")

                        Utils.downloadFile2(fileURL, mContext as Activity,false,bluetoothService!!)

                    } else{
                        MyApplication.errorAlert(
                                mContext as Activity,
                                "Unable to get order file",
                                "ZPL File"
                            )
                   }

                }
            }

        })
        webServiceHandler.post(AppConstants.URL_GET_PATIENT_ZPL_FILE, builder, true)
    }

    /**
     * Only the first selected file is used. A null list leaves imgPath empty and adds nothing.
     * Otherwise the path joins myImagePathList and the dialog lists every attached name, one per
     * line.
     */
    override fun onFilesSelected(resultFileList: java.util.ArrayList<File>?) {
        txtFileName.text = ""
        imgPath = resultFileList?.get(0)?.path ?: ""
        if (!TextUtils.isEmpty(imgPath)) {
            myImagePathList.add(imgPath)
            // The shown name is the text after the last slash, or the whole path if it has none.
            val imgName=imgPath.substring(imgPath.lastIndexOf("/") + 1)
            myImageList.add(imgName)
            if (myImageList.size > 0) {
                val sb = StringBuilder()
                for (details in myImageList) {
                    sb.append(details + "\n")
                }
                txtFileName.text = sb.toString()
                layoutSelected.visibility = View.VISIBLE
            } else {
                txtFileName.text = imgName
                layoutSelected.visibility = View.VISIBLE
            }

        }


    }

    /**
     * The path is added to both lists before the branch, so an immediate upload also sends any
     * files already attached and still in myImagePathList.
     */
    override fun onImagePicked(bitmap: Bitmap?, imagePath: String?) {
        if (!TextUtils.isEmpty(imagePath)) {
            imgPath = imagePath!!
            val imgName=imgPath.substring(imgPath.lastIndexOf("/") + 1)
            myImageList.add(imgName)
              myImagePathList.add(imgPath)
            // noimageStatus is 1 when the pick came from a row's camera icon: the image is uploaded
            // at once. A pick from the status dialog is attached to it instead.
            if(noimageStatus==0){
                txtFileName.text = ""

                if (myImageList.size > 0) {
                    val sb = StringBuilder()
                    for (details in myImageList) {
                        sb.append(details + "\n")
                    }
                    txtFileName.text = sb.toString()
                    layoutSelected.visibility = View.VISIBLE
                } else {
                    txtFileName.text = imgName
                    layoutSelected.visibility = View.VISIBLE
                }
            } else{
                uploadPhoto(orderId)
            }
        }

    }

    /**
     * Empty or null results are ignored. Otherwise the code is appended and the dialog shows every
     * scan so far, one per line.
     */
    override fun onBarcodePicked(barCodeData: String?) {
        if (!TextUtils.isEmpty(barCodeData)) {
            barCodeString = barCodeData!!
            myBarcodeList.add(barCodeString)

            if (myBarcodeList.size > 0) {
                val sb = StringBuilder()
                for (details in myBarcodeList) {
                    sb.append(details + "\n")
                }
                txtBarCodeDetails.text = sb.toString()
                layoutBarcode.visibility = View.VISIBLE
            } else {
                txtBarCodeDetails.text = barCodeData
                layoutBarcode.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Posts a batch collection with 10 fields: the row's client, the given order id, the sample
     * count as totalpatients, the joined date and time, the notes, the device time as current_date
     * and android as apptype. Latitude and longitude come from the constructor.
     */
    private fun batchCollect(
            dialog: Dialog,
            eddate: EditText?,
            edttime: EditText?,
            position: Int,activity: Activity,ids:String,totalpatient:String,notes:String
    ) {

        val drawDate = eddate?.text
        val drawTime = edttime?.text
        val arr1Value = arrayOfNulls<String>(10)
        // drawdate joins the two field texts with a space; a null field becomes the text null.
        val datetime= "$drawDate $drawTime"

        val dateFormat = SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
        val myDate = Date()
        val currentDate = dateFormat.format(myDate )
        val techId = SharedPreferenceUtility.getInstance().get(AppConstants.PREF_USER_ID, "")
        val arr1Param = arrayOf("tech_id", "client_id","latitude","longitude","order_id","totalpatients", "drawdate","notes","apptype",
                "current_date")
        val cid = patientList[position].clientID.toString()
        arr1Value[0] = techId
        arr1Value[1] = cid
        arr1Value[2] = latitude
        arr1Value[3] = longitude
        arr1Value[4] = ids
        arr1Value[5] = totalpatient
        arr1Value[6] = datetime
        arr1Value[7] = notes
        arr1Value[8] = "android"
        arr1Value[9] = currentDate
        val builder = WebServiceHandler.createMultiPartBuilder(arr1Param, arr1Value)

        val webServiceHandler = WebServiceHandler(activity)
        webServiceHandler.setServiceListener(
            BatchCollectListener(
                activity,
                dialog, this,position
            )
        )
        webServiceHandler.postMultiPartWithStatus(
            AppConstants.urlbatchcollect,
            builder,
            true
        )
    }

    /**
     * Every row is rebuilt on the next layout pass, because rows are never recycled.
     */
    fun changeData(){
        notifyDataSetChanged()
    }


    ///===Progress dialog
    fun showProgressDialog(activity: Activity?, msg: String?) {
        // Shows a cancelable progress dialog and starts a background thread that raises the shared
        // status field by one every 200 ms until it reaches 100. Each value goes to the bar and
        // label through handler. Starting from 1, that takes 99 steps, about 20 seconds. setLayout
        // runs after show to make the window full width.
        dialog = Dialog(activity!!)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)
        dialog!!.setContentView(R.layout.dialog)
        progressbars = dialog!!.findViewById(R.id.progress_horizontal)
        val txtPercent: TextView = dialog!!.findViewById(R.id.value123)
        val runnable = Runnable {
            // If status is already 100 or more, the loop ends at once and the bar is never
            // updated.
            while (status < 100) {
                status++
                try {
                    Thread.sleep(200)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                // View updates go through handler because they must not run on the background
                // thread.
                handler.post {
                    progressbars!!.progress = status
                    txtPercent.text = "" + status + "%"
                }
            }

        }
        Thread(runnable).start()
        dialog!!.show()
        val window = dialog!!.window
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
    //photo upload final
    private fun uploadPhoto(orderid: String) {
        // Uploads the attached images for one order. status is set to 1 first so the progress
        // counter starts there. Location comes from preferences, and, as in changeStatus, every
        // path in myImagePathList is attached when imgPath is not empty. UploadPhotoListener
        // receives the activity and this adapter.
        status=1
        showDialog(mContext as Activity, "Please Wait...")
        val arrParam: Array<String?> = arrayOf("tech_id", "order_id","latitude","longitude")
        val arrValue = arrayOfNulls<String>(4)

        val techId = SharedPreferenceUtility.getInstance()
            .get(AppConstants.PREF_USER_ID, "")

        val latitude = SharedPreferenceUtility.getInstance().get(AppConstants.PREF_LANG, "")
        val longitude = SharedPreferenceUtility.getInstance().get(AppConstants.PREF_LONG, "")
        arrValue[0] = techId
        arrValue[1] = orderid
        arrValue[2] = latitude
        arrValue[3] = longitude

        val builder = WebServiceHandler.createMultiPartBuilder(arrParam, arrValue)
        if (!TextUtils.isEmpty(imgPath)) {
            builder.setType(MultipartBody.FORM)
            for (i in 0 until myImagePathList.size) {
                val fileData = WebServiceHandler.getFileNameAndType(myImagePathList.get(i))
                Log.e("type", "" + fileData[1])
                builder.addFormDataPart(
                    "image",
                    "" + fileData[0],
                    RequestBody.create(MediaType.parse(fileData[1]), File(myImagePathList.get(i)))
                )
            }

        }
        val webServiceHandler = WebServiceHandler(mContext)
        webServiceHandler.setServiceListener(
            UploadPhotoListener(
                mContext as Activity,
                this
            )
        )
        webServiceHandler.postMultiPartWithStatus(
            AppConstants.URL_vieworderimagestore,
            builder,
            false
        )
    }

    //show dialog
    fun showDialog(activity: Activity?, msg: String?) {
        // The same progress dialog as showProgressDialog. Kotlin picks this overload for an
        // Activity and a message, separate from the status dialog that takes a type and a
        // position.
        dialog = Dialog(activity!!)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)
        dialog!!.setContentView(R.layout.dialog)
        progressbars = dialog!!.findViewById(R.id.progress_horizontal)
        val txtPercent: TextView = dialog!!.findViewById(R.id.value123)
        val runnable = Runnable {
            while (status < 100) {
                status++
                try {
                    Thread.sleep(200)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                handler.post {
                    progressbars!!.progress = status
                    txtPercent.text = "" + status + "%"
                }
            }

        }
        Thread(runnable).start()
        dialog!!.show()
        val window = dialog!!.window
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }


    /**
     * Lets the user pick another technician for the row. The title reads Transfer Order when
     * total_patient_order is 1 and Transfer Patient otherwise. The spinner shows technamelist and
     * stores the techid at the same index in selectedTechId, a field that keeps its value between
     * dialogs.
     */
    private fun showTransferDialog(position: Int) {
        val size = Point()
        val display = (context as Activity).windowManager.defaultDisplay
        display.getSize(size)
        val deviceWidth = size.x

        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_tranfer)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = deviceWidth - 80
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        dialog.window!!.attributes = lp

        val etReason = dialog.findViewById(R.id.etReason) as EditText
        val spinnerTechnician = dialog.findViewById(R.id.spinnerReason) as Spinner
        val txtDescription=dialog.findViewById(R.id.txtDescription) as TextView
        // patientName must not be null here.
        val name=patientList[position].patientName!!
        txtDescription.setText("Please select the technician you would like to transfer $name To")
        val  txtTitle=dialog.findViewById(R.id.txtTitle) as TextView

        val totalPatientOrders=patientList[position].total_patient_order

        if(totalPatientOrders==1){
            txtTitle.setText("Transfer Order")
        }else{
            txtTitle.setText("Transfer Patient")
        }

        val technicianAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, technamelist)
        technicianAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerTechnician.adapter = technicianAdapter

        spinnerTechnician.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedTechId=techid[position]
            }
        }

        // Submit is refused while selectedTechId equals the text Select Technician. Otherwise
        // selectedTechId must be non-null, and transferclients posts it.
        dialog.findViewById<View>(R.id.btnSubmit).setOnClickListener {
            if(selectedTechId=="Select Technician"){
                Toast.makeText(context,"PLease Select Technician",Toast.LENGTH_LONG).show()
            }else{
                transferclients(dialog, position, context as Activity,selectedTechId!!,etReason.text.toString())
            }
        }

        dialog.findViewById<View>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }

        dialog.show()
    }
    /**
     * Posts the transfer with 8 fields. The local latitude and longitude read from preferences
     * shadow the constructor values of the same names. order_Ids is the row's order_id as text,
     * and newtechnicianid carries the chosen technician.
     */
    private fun transferclients(
            dialog: Dialog,
            position: Int,
            activity: Activity,
            technicianId:String,notes:String
    ) {


        val arr1Value = arrayOfNulls<String>(8)
        val techId = SharedPreferenceUtility.getInstance().get(AppConstants.PREF_USER_ID, "")
         val latitude = SharedPreferenceUtility.getInstance().get(AppConstants.PREF_LANG, "")
         val longitude = SharedPreferenceUtility.getInstance().get(AppConstants.PREF_LONG, "")
        val arr1Param = arrayOf("tech_id", "client_id", "patient_id", "order_Ids","latitude","longitude","newtechnicianid","notes")
        val cid = patientList[position].clientID
        val pid =  patientList[position].patientID
        val orderIds = patientList[position].order_id.toString()
        arr1Value[0] = techId
        arr1Value[1] = cid
        arr1Value[2] = pid
        arr1Value[3] = orderIds
        arr1Value[4] = latitude
        arr1Value[5] = longitude
        arr1Value[6]=technicianId
        arr1Value[7]=notes
        val builder = WebServiceHandler.createMultiPartBuilder(arr1Param, arr1Value)

        val webServiceHandler = WebServiceHandler(activity)
        webServiceHandler.setServiceListener(
            TransferClientsListener(
                activity,
                dialog, this, position
            )
        )

        webServiceHandler.postMultiPartWithStatus(
            AppConstants.transferclients,
            builder,
            true
        )
    }
}
