/*
 * Wraps an in-memory byte array as a retrofit TypedOutput so it can go out as a request part. It
 * always reports the image/jpeg type and the given file name.
 */
package com.velberex.shangjie.api;

import java.io.IOException;
import java.io.OutputStream;

import retrofit.mime.TypedOutput;

/**
 * An image file sent as a multipart part (the avatar upload).
 */
public class KSJTypeByteArray implements TypedOutput {
    String name;
    byte[] arrays;
    public KSJTypeByteArray(String name,byte[] arrays){
        this.name = name;
        this.arrays = arrays;
    }

    @Override
    public String fileName() {
        return name;
    }

    @Override
    public String mimeType() {
        return "image/jpeg";
    }

    /**
     * Returns the array length, which matches the bytes writeTo sends; a null array fails here
     * with a NullPointerException.
     */
    @Override
    public long length() {
        return arrays.length;
    }

    /**
     * Writes the whole array in one call and leaves the stream open for the caller.
     */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(arrays);
    }
}
