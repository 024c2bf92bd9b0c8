/*
 * Holds a tube's name, int id and checked state, built empty or from all three values, with a
 * getter and setter for each.
 */
package com.zenvoza.ecoab.model;

public class TubeData {
   String tubeName;
   int tubeId;
    boolean isCheck;

    public TubeData() {
    }

    /**
     * isCheck is taken as a boxed Boolean and unboxed into the primitive field, so passing null
     * throws NullPointerException.
     */
    public TubeData(String tubeName, int tubeId, Boolean isCheck) {
        this.tubeName = tubeName;
        this.tubeId = tubeId;
        this.isCheck= isCheck;
    }

    public String getTubeName() {
        return tubeName;
    }

    public void setTubeName(String tubeName) {
        this.tubeName = tubeName;
    }

    public int getTubeId() {
        return tubeId;
    }

    public void setTubeId(int tubeId) {
        this.tubeId = tubeId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
