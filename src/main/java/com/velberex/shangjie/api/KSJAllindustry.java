/*
 * Holds one industry option with its linkage id, display name and a selection flag that setselect
 * can change later.
 */
package com.velberex.shangjie.api;

public class KSJAllindustry {
    public String linkageid;
    public String name;
    public String isselect;
    public KSJAllindustry(String linkageid,String name,String isselect) {
        this.linkageid = linkageid;
        this.name = name;
        this.isselect = isselect;
    }
    public void setselect(String isselect){
        this.isselect = isselect;
    }

    /**
     * Returns only the name, so printing or listing the object shows the label; a null name gives
     * null.
     */
    @Override
    public String toString() {
        return name;
    }
}
