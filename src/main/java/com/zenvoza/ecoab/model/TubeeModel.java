/*
 * Holds six strings for one tube line, namely status, tid, pname, tube name, qty and collectedid,
 * all set through the single constructor and changeable through setters.
 */
package com.zenvoza.ecoab.model;

public class TubeeModel {
        String status,tid,pname,tubeName,qty,collectedid;

    public String getTubeName() {
        return tubeName;
    }

    public void setTubeName(String tubeName) {
        this.tubeName = tubeName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * Argument order differs from the field declaration: qty comes first, then status, tid, pname,
     * tubeName and collectedid, so swapping two strings compiles without error. No other
     * constructor exists, so all six must be supplied.
     */
    public TubeeModel(String qty, String status, String tid,String pname,String tubeName,String collectedid ) {
            this.qty = qty;
            this.status = status;
            this.tid = tid;
            this.pname = pname;
            this.tubeName = tubeName;
            this.collectedid = collectedid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getCollectedid() {
        return collectedid;
    }

    public void setCollectedid(String collectedid) {
        this.collectedid = collectedid;
    }
}
