// Stand-in for the maker's token SDK response header (name and value) that carries session state.
package com.ss.android.token;

public class TTTokenHeader {
    public final String name;
    public final String value;

    public TTTokenHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
