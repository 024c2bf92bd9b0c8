/*
 * Binds a list of lab tests to a RecyclerView, one inflated row_lab_test row per test showing its
 * labtestname.
 */
package com.zenvoza.ecoab.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvoza.ecoab.R
import com.zenvoza.ecoab.model.LabTest

/**
 * One row per lab test of a patient, showing its name.
 */
class LabTestForPatientListAdapter(private val mContext: Context, var labTestList: ArrayList<LabTest>) :
    RecyclerView.Adapter<LabTestForPatientListAdapter.LabTestViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabTestViewHolder {
        // Inflated against parent without attaching, so the row gets layout params from the
        // RecyclerView, which adds it itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.row_lab_test, parent, false)
        return LabTestViewHolder(view)
    }

    override fun onBindViewHolder(holder: LabTestViewHolder, position: Int) {
        holder.txtLabTest.text = labTestList[position].labtestname
    }

    /**
     * Follows labTestList; after replacing or changing it, the RecyclerView shows the change only
     * once notified.
     */
    override fun getItemCount(): Int {
        return labTestList.size
    }

    class LabTestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtLabTest: TextView = itemView.findViewById(R.id.txtLabTest)
    }
}
