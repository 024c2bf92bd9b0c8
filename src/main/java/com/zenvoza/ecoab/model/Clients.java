/*
 * Holds one client record as a mutable bean: identity and contact text, location as latitude and
 * longitude strings, order counts, status text and codes, and several int settings. Each field has
 * a plain getter and setter with no validation or cross-field logic, so any consistency between
 * fields rests with the caller. Two fields start with explicit values, isSelected as false and
 * collectedorderrejectedapp as 1; every other int starts at 0 and every other reference at null.
 */
package com.zenvoza.ecoab.model;

public class Clients {

    public int getGpsbkgfrqncyinapp() {
        return gpsbkgfrqncyinapp;
    }

    public void setGpsbkgfrqncyinapp(int gpsbkgfrqncyinapp) {
        this.gpsbkgfrqncyinapp = gpsbkgfrqncyinapp;
    }

    /**
     * Declared below its accessors; field order in this class has no effect, and it starts at 0
     * like the other ints.
     */
    int gpsbkgfrqncyinapp;

    /**
     * A boxed Boolean initialised to false, so getSelected returns false rather than null on a new
     * object; setSelected(null) would put null back.
     */
    Boolean isSelected = false;

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    String clientId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    String orderids;

    public String getOrderids() {
        return orderids;
    }

    public void setOrderids(String orderids) {
        this.orderids = orderids;
    }

    /**
     * Kept as an int here, while Patient keeps its visitClientId as a String, so moving the value
     * between the two needs a conversion.
     */
    int visitClientId;

    public int getVisitClientId() {
        return visitClientId;
    }

    public void setVisitClientId(int visitClientId) {
        this.visitClientId = visitClientId;
    }

    String clientName;
    int validValue;

    public String getClientName() {
        return clientName;
    }

    public int getValidValue() {
        return validValue;
    }

    public void setValidValue(int validValue) {
        this.validValue = validValue;
    }

    /**
     * Returns the boxed isValidate, which has no initializer and so is null until setValidate
     * runs; unboxing it into a boolean before then throws NullPointerException.
     */
    public Boolean getValidate() {
        return isValidate;
    }

    public void setValidate(Boolean validate) {
        isValidate = validate;
    }

    Boolean isValidate;

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    String clientPhone;

    public String getClientPhone() {
        return clientPhone;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Distance is stored as text, unlike technician_distance below, which is an int; nothing here
     * converts between them.
     */
    String distance;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    String statusName;

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * totalOrders and totalCollected are set separately; this class does not compare them or keep
     * one within the other.
     */
    int totalOrders;

    public int getTotalOrders() {
        return totalOrders;
    }

    public void setTotalOrders(int totalOrders) {
        this.totalOrders = totalOrders;
    }

    int totalCollected;

    public int getTotalCollected() {
        return totalCollected;
    }

    public void setTotalCollected(int totalCollected) {
        this.totalCollected = totalCollected;
    }

    int drawtimepicture;

    public int getDrawtimepicture() {
        return drawtimepicture;
    }

    public void setDrawtimepicture(int drawtimepicture) {
        this.drawtimepicture = drawtimepicture;
    }

    int warningstatus;

    public int getWarningstatus() {
        return warningstatus;
    }

    public void setWarningstatus(int warningstatus) {
        this.warningstatus = warningstatus;
    }

    /**
     * Its getter sits here but its setter, setClientTypeStatus, follows the latitude and longitude
     * accessors; it is independent of the client_type string.
     */
    int clientTypeStatus;
    public int getClientTypeStatus() {
        return clientTypeStatus;
    }

    /**
     * Coordinates are kept as strings and never parsed here, so a malformed value only shows up in
     * whatever code reads it as a number.
     */
    String latitude;
    String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setClientTypeStatus(int clientTypeStatus) {
        this.clientTypeStatus = clientTypeStatus;
    }

    String servicehub_name;


    // Transfer Facilities Client

    String clienttransfer;

    public String getServicehub_name() {
        return servicehub_name;
    }

    public void setServicehub_name(String servicehub_name) {
        this.servicehub_name = servicehub_name;
    }

    public String getClienttransfer() {
        return clienttransfer;
    }

    public void setClienttransfer(String clienttransfer) {
        this.clienttransfer = clienttransfer;
    }

    String client_type;

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }


    /**
     * The field name starts with a capital letter, so setStat_order assigns it without this; the
     * parameter stat_order differs only in case and does not shadow it.
     */
    int Stat_order;

    public int getStat_order() {
        return Stat_order;
    }

    public void setStat_order(int stat_order) {
        Stat_order = stat_order;
    }

    String requested_draw_time;

    public String getRequested_draw_time() {
        return requested_draw_time;
    }

    public void setRequested_draw_time(String requested_draw_time) {
        this.requested_draw_time = requested_draw_time;
    }

    String elapsed_time;

    public String getElapsed_time() {
        return elapsed_time;
    }

    public void setElapsed_time(String elapsed_time) {
        this.elapsed_time = elapsed_time;
    }

    int hidedelivertolabiconinapp;

    public int getHidedelivertolabiconinapp() {
        return hidedelivertolabiconinapp;
    }

    public void setHidedelivertolabiconinapp(int hidedelivertolabiconinapp) {
        this.hidedelivertolabiconinapp = hidedelivertolabiconinapp;
    }

    int rejectionimageicon;

    public int getRejectionimageicon() {
        return rejectionimageicon;
    }

    public void setRejectionimageicon(int rejectionimageicon) {
        this.rejectionimageicon = rejectionimageicon;
    }

    /**
     * Starts at 1 rather than 0, so an object whose setter is never called reports 1 from
     * getCollectedorderrejectedapp.
     */
    int collectedorderrejectedapp = 1;

    public int getCollectedorderrejectedapp() {
        return collectedorderrejectedapp;
    }

    public void setCollectedorderrejectedapp(int collectedorderrejectedapp) {
        this.collectedorderrejectedapp = collectedorderrejectedapp;
    }

    int hidemessagelinkinapp;

    public int getHidemessagelinkinapp() {
        return hidemessagelinkinapp;
    }

    public void setHidemessagelinkinapp(int hidemessagelinkinapp) {
        this.hidemessagelinkinapp = hidemessagelinkinapp;
    }

    int technician_distance;

    public int getTechnician_distance() {
        return technician_distance;
    }

    public void setTechnician_distance(int technician_distance) {
        this.technician_distance = technician_distance;
    }


    /**
     * An int that defaults to 0; Patient carries a field of the same name and type, and neither
     * class copies it to the other.
     */
    int transferclientlevel;

    public int getTransferclientlevel() {
        return transferclientlevel;
    }

    public void setTransferclientlevel(int transferclientlevel) {
        this.transferclientlevel = transferclientlevel;
    }

    int showelapsedtimeinapp;


    public int getShowelapsedtimeinapp() {
        return showelapsedtimeinapp;
    }

    public void setShowelapsedtimeinapp(int showelapsedtimeinapp) {
        this.showelapsedtimeinapp = showelapsedtimeinapp;
    }
}
