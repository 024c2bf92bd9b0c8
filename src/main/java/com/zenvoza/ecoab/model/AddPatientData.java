/*
 * Carries the fields of one patient entry tied to an order and a client: an int order id, a client
 * id string, and the patient's id, name, date of birth and primary and secondary insurance values
 * with their ids. Each field is set and read only through its paired setter and getter, with no
 * checks, so callers decide what every value holds.
 */
package com.zenvoza.ecoab.model;

public class AddPatientData {
    /**
     * Defaults to 0 until setOrder_id is called, so an unset order id reads the same as an
     * explicit 0.
     */
    int order_id;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    String clientId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * All seven strings stay null until set; patient_dob is kept as plain text, so no date format
     * is checked here.
     */
    String patient_id,patient_name,patient_dob,patient_insurance_primary,patient_insurance_primary_id, patient_insurance_secondary,patient_insurance_secondary_id;

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_dob() {
        return patient_dob;
    }

    public void setPatient_dob(String patient_dob) {
        this.patient_dob = patient_dob;
    }

    public String getPatient_insurance_primary() {
        return patient_insurance_primary;
    }

    public void setPatient_insurance_primary(String patient_insurance_primary) {
        this.patient_insurance_primary = patient_insurance_primary;
    }

    public String getPatient_insurance_primary_id() {
        return patient_insurance_primary_id;
    }

    public void setPatient_insurance_primary_id(String patient_insurance_primary_id) {
        this.patient_insurance_primary_id = patient_insurance_primary_id;
    }

    public String getPatient_insurance_secondary() {
        return patient_insurance_secondary;
    }

    public void setPatient_insurance_secondary(String patient_insurance_secondary) {
        this.patient_insurance_secondary = patient_insurance_secondary;
    }

    public String getPatient_insurance_secondary_id() {
        return patient_insurance_secondary_id;
    }

    public void setPatient_insurance_secondary_id(String patient_insurance_secondary_id) {
        this.patient_insurance_secondary_id = patient_insurance_secondary_id;
    }
}
