/*
 * Carries a list of BusinessCategory records, each a serializable group of five strings that a
 * toString override joins into one line.
 */
package com.velberex.shangjie.api;

import com.velberex.shangjie.util.LogUtils;

import java.io.Serializable;
import java.util.List;

public class KSJBusinessCate extends KSJ {

    private static final long serialVersionUID = 1L;

    private static final String TAG = LogUtils.makeLogTag("KSJBusinessCate");

    public List<BusinessCategory> data;

    public static class BusinessCategory implements Serializable {
        public String cateid;
        public String name;
        public String description;
        public String keyid;
        public String display;

        @Override
        public String toString() {
            // For cateid 3 and name A the text starts cateid[3   name[A], and display follows
            // keyid's bracket with no label.
            return "cateid[" + this.cateid + "   name[" + name + "]   description[" + description + "]keyid[" + keyid + "]" + display;
        }
    }
}
