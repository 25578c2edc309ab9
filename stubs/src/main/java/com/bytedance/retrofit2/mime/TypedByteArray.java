// Stand-in for the maker's network client (TTNet retrofit) byte-array body.
package com.bytedance.retrofit2.mime;

public final class TypedByteArray {
    private final String mimeType;
    private final byte[] bytes;

    public TypedByteArray(String mimeType, byte[] bytes) {
        this.mimeType = mimeType;
        this.bytes = bytes;
    }

    public String mimeType() {
        return mimeType;
    }

    public long length() {
        return bytes.length;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
