/*
 * Shows AddPatientData entries as patient-name rows and reports a tapped row to an ItemClicks
 * callback. Each report carries the outer AddPatientAdapter position, that adapter's view holder
 * and the dialog given at construction. The callback must be registered through patientclicks
 * before any row is tapped. setdata swaps in a new list and outer position, then redraws every
 * row.
 */
package com.zenvoza.ecoab.adapter

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvoza.ecoab.R
import com.zenvoza.ecoab.activity.FileSelectionActivity2
import com.zenvoza.ecoab.activity.TueDIalog
import com.zenvoza.ecoab.helper.ImagePicker2
import com.zenvoza.ecoab.model.AddPatientData
import com.zenvoza.ecoab.model.TubeeModel

import java.io.File
import java.util.ArrayList

class PatientSearchAdapter(private val mContext: Context,
                           var selectedTubeNameList: ArrayList<AddPatientData>,
                           var positions:Int,var holders: AddPatientAdapter.AddPatientAdapterViewHolder,val dialog: Dialog
                            ) :
    RecyclerView.Adapter<PatientSearchAdapter.AddPatientAdapterViewHolder>(),
    ImagePicker2.Picker, TueDIalog.Clicks, FileSelectionActivity2.FilePicker {
    /**
     * Set through patientclicks; row taps assume it is already set.
     */
    var clicks: ItemClicks? = null
    fun patientclicks(itemClicks: ItemClicks?) {
        this.clicks = itemClicks
    }
    private var edit: EditText?=null
    var tubelist = java.util.ArrayList<TubeeModel>()
    var imgPath = ""
    var pid = ""
    /**
     * Holds the name text and the cancel icon of one row_item_collcted row.
     */
    class AddPatientAdapterViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var et_testcollectedName: TextView =
            itemView.findViewById(R.id.et_testcollectedName)
        var iv_cancel: ImageView =
            itemView.findViewById(R.id.iv_cancel)

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AddPatientAdapterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_item_collcted, parent, false)
        return AddPatientAdapterViewHolder(view)
    }

    /**
     *  Bind display data
     *  */
    override fun onBindViewHolder(holder: AddPatientAdapterViewHolder, position: Int) {
        holder.et_testcollectedName.text = selectedTubeNameList[position].patient_name
        // The cancel icon from the row layout is hidden for every row in this list.
        holder.iv_cancel.visibility=View.GONE
        // position is captured when the row is bound. For example, tapping the third name while
        // positions is 2 calls patientitemclick(list, 2, 2, holders, dialog).
        holder.et_testcollectedName.setOnClickListener {
            clicks!!.patientitemclick(
                selectedTubeNameList,
                position,
                positions,
                holders,dialog
            )
        }
    }

    /**
     *  get item count of list
     *  */
    override fun getItemCount(): Int {
        return selectedTubeNameList.size
    }


    /**
     * The default returns RecyclerView.NO_ID, so rows have no stable ids.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * The default returns 0 for every row, so all rows share one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }


    /**
     * Receives row taps; positions and holder identify the outer AddPatientAdapter row that this
     * adapter was given.
     */
    interface ItemClicks {
        fun patientitemclick(
            list: ArrayList<AddPatientData>,
            position: Int,
            positions: Int,
            holder: AddPatientAdapter.AddPatientAdapterViewHolder,dialog: Dialog
        )
    }

    override fun onFilesSelected(
        resultFileList: ArrayList<File>?,
        relativeLayout: RelativeLayout?,
        textView: TextView?,
        imageView: ImageView?,
        mposition: Int
    ) {
        TODO("Not yet implemented")
    }

    override fun oneclick(list: ArrayList<TubeeModel>,text:TextView, posd: Int?) {
        TODO("Not yet implemented")
    }

    override fun onImagePicked(
        bitmap: Bitmap?,
        imagePath: String?,
        relativeLayout: RelativeLayout?,
        textView: TextView?,
        img: ImageView?,
        poss: Int
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Keeps the caller's list reference rather than a copy. The full refresh rebinds every row, so
     * the click lambdas pick up the new outer position.
     */
    fun setdata(selectedTubeNameList: ArrayList<AddPatientData>, position: Int) {
        this.selectedTubeNameList=selectedTubeNameList
        this.positions=position
        notifyDataSetChanged()
    }


}
