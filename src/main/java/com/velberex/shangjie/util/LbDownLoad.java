/*
 * An empty class: one no-argument constructor, no fields and no methods.
 */
package com.velberex.shangjie.util;

public class LbDownLoad {

    public LbDownLoad() {
    }

}
