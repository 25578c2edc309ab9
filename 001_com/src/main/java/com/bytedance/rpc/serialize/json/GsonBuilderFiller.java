/*
 * Callback hook through which an implementer adds its own configuration to a GsonBuilder.
 */
package com.bytedance.rpc.serialize.json;

import com.google.gson.GsonBuilder;

public interface GsonBuilderFiller {
    void fill(GsonBuilder builder);
}
