/*
 * Holds one patient's order row as a mutable bean: names, room, draw time, urgency, status, ids,
 * counts, a list of LabTest entries and several int settings. Plain getters and setters read and
 * write each field with no validation. Four static comparators sort patients by name or by room,
 * ascending or descending, using String.compareTo on those fields, so both values must be non-null
 * before sorting. barcodeprinting starts at 1; every other int starts at 0, isSelected at false
 * and each reference at null.
 */
package com.zenvoza.ecoab.model;

import java.util.ArrayList;
import java.util.Comparator;

public class Patient {
    String patientName;
    String clientName;

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    String room;
    String drawTime;
    String urgency;
    String status;
    String statusName;
    String techID;
    String clientID;
    /**
     * order_id and orderID further down are two separate int fields with separate accessors;
     * setting one leaves the other unchanged.
     */
    int order_id;
    String patientID;
    /**
     * orderIds, ordersArray and showfullorder_id are three separate strings; nothing here parses
     * them or keeps them in step.
     */
    String orderIds;
    String patientDob;
    /**
     * Held as a String here, while Clients holds visitClientId as an int.
     */
    String visitClientId;
    /**
     * An int code, separate from the orderCode and orderValidate strings; the class attaches no
     * meaning to its values.
     */
    int orderType;
    String orderValidate;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderValidate() {
        return orderValidate;
    }

    public void setOrderValidate(String orderValidate) {
        this.orderValidate = orderValidate;
    }

    /**
     * orderCode is declared just after these accessors; it and labTestCode are plain strings with
     * no format checked.
     */
    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    String orderCode;
    String labTestCode;

    public String getLabTestCode() {
        return labTestCode;
    }

    public void setLabTestCode(String labTestCode) {
        this.labTestCode = labTestCode;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getTechID() {
        return techID;
    }

    public void setTechID(String techID) {
        this.techID = techID;
    }

    public String getPatientID() {
        return patientID;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getTotalOrders() {
        return totalOrders;
    }

    public void setTotalOrders(String totalOrders) {
        this.totalOrders = totalOrders;
    }

    /**
     * Stored as a String, unlike the int counters totalPatient, totalCollectedPatient and
     * total_patient_order, which are independent of it.
     */
    String totalOrders;

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getDrawTime() {
        return drawTime;
    }

    public void setDrawTime(String drawTime) {
        this.drawTime = drawTime;
    }

    public String getUrgency() {
        return urgency;
    }

    public void setUrgency(String urgency) {
        this.urgency = urgency;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Patient counters held as ints and set independently of each other; nothing here checks that
     * the collected count stays within the total.
     */
    int totalPatient;
    int totalCollectedPatient;

    public int getTotalPatient() {
        return totalPatient;
    }

    public void setTotalPatient(int totalPatient) {
        this.totalPatient = totalPatient;
    }

    public int getTotalCollectedPatient() {
        return totalCollectedPatient;
    }

    public void setTotalCollectedPatient(int totalCollectedPatient) {
        this.totalCollectedPatient = totalCollectedPatient;
    }

    int orderID;

    public int getOrderID() {
        return orderID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    int drawTimePicture;

    public int getDrawTimePicture() {
        return drawTimePicture;
    }

    public void setDrawTimePicture(int drawTimePicture) {
        this.drawTimePicture = drawTimePicture;
    }

    int warningStatus;

    public int getWarningStatus() {
        return warningStatus;
    }

    public void setWarningStatus(int warningStatus) {
        this.warningStatus = warningStatus;
    }

    public String getPatientDob() {
        return patientDob;
    }

    public void setPatientDob(String patientDob) {
        this.patientDob = patientDob;
    }

    String ordersArray;

    public String getOrdersArray() {
        return ordersArray;
    }

    public void setOrdersArray(String ordersArray) {
        this.ordersArray = ordersArray;
    }

    String elapsed_time;

    public String getElapsed_time() {
        return elapsed_time;
    }

    public void setElapsed_time(String elapsed_time) {
        this.elapsed_time = elapsed_time;
    }

    /**
     * Capitalised field, so setStat_order assigns it directly; the parameter stat_order differs
     * only in case and does not shadow it.
     */
    int Stat_order;

    public int getStat_order() {
        return Stat_order;
    }

    public void setStat_order(int stat_order) {
        Stat_order = stat_order;
    }


    /**
     * Starts at 1, so a Patient whose setter is never called reports 1; every other int field here
     * starts at 0.
     */
    int barcodeprinting = 1;

    public int getBarcodeprinting() {
        return barcodeprinting;
    }

    public void setBarcodeprinting(int barcodeprinting) {
        this.barcodeprinting = barcodeprinting;
    }

    /**
     * Starts null; setLabTestList keeps the caller's list object itself, so later changes to that
     * list show through getLabTestList, and callers must check for null before iterating.
     */
    ArrayList<LabTest> labTestList;

    public ArrayList<LabTest> getLabTestList() {
        return labTestList;
    }

    public void setLabTestList(ArrayList<LabTest> labTestList) {
        this.labTestList = labTestList;
    }

    public int getHidemessagelinkinapp() {
        return hidemessagelinkinapp;
    }

    public void setHidemessagelinkinapp(int hidemessagelinkinapp) {
        this.hidemessagelinkinapp = hidemessagelinkinapp;
    }

    int hidemessagelinkinapp;

    public int getShoworderlistscreen() {
        return showorderlistscreen;
    }

    public void setShoworderlistscreen(int showorderlistscreen) {
        this.showorderlistscreen = showorderlistscreen;
    }

    int showorderlistscreen;

    public int getTechattachmentimageicon() {
        return techattachmentimageicon;
    }

    public void setTechattachmentimageicon(int techattachmentimageicon) {
        this.techattachmentimageicon = techattachmentimageicon;
    }

    int techattachmentimageicon;

    public int getShowcollectbtnonfacilityvisit() {
        return showcollectbtnonfacilityvisit;
    }

    public void setShowcollectbtnonfacilityvisit(int showcollectbtnonfacilityvisit) {
        this.showcollectbtnonfacilityvisit = showcollectbtnonfacilityvisit;
    }

    int showcollectbtnonfacilityvisit;

    public int getShowcameraicon() {
        return showcameraicon;
    }

    public void setShowcameraicon(int showcameraicon) {
        this.showcameraicon = showcameraicon;
    }

    int showcameraicon;

    String showfullorder_id;

    public String getShowfullorder_id() {
        return showfullorder_id;
    }

    public void setShowfullorder_id(String showfullorder_id) {
        this.showfullorder_id = showfullorder_id;
    }

    /**
     * Declared here, while its accessors come further down after total_patient_order.
     */
    int hidevisitfacilityaddordericoninapp;

    public int getDontshow_vieworder() {
        return dontshow_vieworder;
    }

    public void setDontshow_vieworder(int dontshow_vieworder) {
        this.dontshow_vieworder = dontshow_vieworder;
    }

    int dontshow_vieworder;

    public int getTotal_patient_order() {
        return total_patient_order;
    }

    public void setTotal_patient_order(int total_patient_order) {
        this.total_patient_order = total_patient_order;
    }

    int total_patient_order;


    public int getHidevisitfacilityaddordericoninapp() {
        return hidevisitfacilityaddordericoninapp;
    }

    public void setHidevisitfacilityaddordericoninapp(int hidevisitfacilityaddordericoninapp) {
        this.hidevisitfacilityaddordericoninapp = hidevisitfacilityaddordericoninapp;
    }


    /**
     * Accessors for order_id, the field declared near the top; getOrderID reads the separate
     * orderID field.
     */
    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    /**
     * A primitive boolean, so unlike the boxed isSelected in Clients it can't be null and its
     * accessor is isSelected() rather than getSelected().
     */
    boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getVisitClientId() {
        return visitClientId;
    }

    public void setVisitClientId(String visitClientId) {
        this.visitClientId = visitClientId;
    }

    public int getTransferclientlevel() {
        return transferclientlevel;
    }

    public void setTransferclientlevel(int transferclientlevel) {
        this.transferclientlevel = transferclientlevel;
    }

    int transferclientlevel;


    /**
     * Sorts by patient name A to Z with String.compareTo, which is case-sensitive: "Zoe" sorts
     * before "adam" because uppercase letters have lower char values. A null name on either side
     * throws NullPointerException.
     */
    public static Comparator<Patient> PatientNameAZComparator = new Comparator<Patient>() {

        public int compare(Patient s1, Patient s2) {
            //ascending order
            return s1.getPatientName().compareTo(s2.getPatientName());
        }
    };
    /**
     * Swaps the arguments of the A to Z comparison to reverse it, so "adam" now comes before
     * "Zoe"; the same case rule and null rule apply.
     */
    public static Comparator<Patient> PatientNameZAComparator = new Comparator<Patient>() {

        public int compare(Patient s1, Patient s2) {
            //descending order
            return s2.getPatientName().compareTo(s1.getPatientName());
        }
    };
    /**
     * Compares room strings as text, not numbers: "10" sorts before "9" because the first char '1'
     * is less than '9'. A null room throws NullPointerException.
     */
    public static Comparator<Patient> PatientRoomAscendingComparator = new Comparator<Patient>() {

        public int compare(Patient s1, Patient s2) {
            //ascending order
            return s1.getRoom().compareTo(s2.getRoom());
        }
    };
    /**
     * Reverses the room order by swapping arguments, so "9" comes before "10"; rooms must be
     * non-null as above.
     */
    public static Comparator<Patient> PatientRoomDescendingComparator = new Comparator<Patient>() {

        public int compare(Patient s1, Patient s2) {
            //descending order
            return s2.getRoom().compareTo(s1.getRoom());
        }
    };

}
