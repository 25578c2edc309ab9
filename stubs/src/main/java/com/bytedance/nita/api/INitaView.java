// Stand-in for the maker's Nita (AndInflater) view handle.
package com.bytedance.nita.api;

public interface INitaView {
    String viewTag();
}
