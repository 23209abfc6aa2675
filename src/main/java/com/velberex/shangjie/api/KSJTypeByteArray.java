package com.velberex.shangjie.api;

public class KSJTypeByteArray {
    String name;
    byte[] arrays;
    public KSJTypeByteArray(String name,byte[] arrays){
        this.name = name;
        // Stores the given array itself; no copy is made.
        this.arrays = arrays;
    }
}
