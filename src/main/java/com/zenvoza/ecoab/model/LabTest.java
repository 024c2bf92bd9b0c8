/*
 * Pairs a lab id with a lab test name, both strings set by the constructor and replaceable later
 * through setters; there is no no-argument constructor.
 */
package com.zenvoza.ecoab.model;

public class LabTest {
    public LabTest(String labid, String labtestname) {
        this.labid = labid;
        this.labtestname = labtestname;
    }



    String labid;
    String labtestname;

    public String getLabid() {
        return labid;
    }

    public void setLabid(String labid) {
        this.labid = labid;
    }

    public String getLabtestname() {
        return labtestname;
    }

    public void setLabtestname(String labtestname) {
        this.labtestname = labtestname;
    }
}
