package com.zenvoza.ecoab.model;

/**
 * A technician a patient can be transferred to.
 */
public class TechnicialModel {
    String tech_id;
    String tech_name;

    public TechnicialModel(String tech_id, String tech_name) {
        this.tech_id = tech_id;
        this.tech_name = tech_name;
    }

    public String getTech_id() {
        return tech_id;
    }

    public String getTech_name() {
        return tech_name;
    }
}
