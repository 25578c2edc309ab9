// Stand-in for the maker's third-party authorize request (scopes, state, local entry, auth type, redirect).
package com.bytedance.sdk.account.platform.base;

import android.net.Uri;
import java.util.Set;

public class Request {
    public final Set<String> scopes;
    public final String state;
    public final String callerLocalEntry;
    public final int authType;
    public final Uri redirectUri;

    private Request(Builder b) {
        scopes = b.scopes;
        state = b.state;
        callerLocalEntry = b.callerLocalEntry;
        authType = b.authType;
        redirectUri = b.redirectUri;
    }

    public static class Builder {
        private Set<String> scopes;
        private String state;
        private String callerLocalEntry;
        private int authType;
        private Uri redirectUri;

        public Builder setScopes(Set<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setCallerLocalEntry(String entry) {
            this.callerLocalEntry = entry;
            return this;
        }

        public Builder setAuthType(int authType) {
            this.authType = authType;
            return this;
        }

        public Builder setRedirectUri(Uri uri) {
            this.redirectUri = uri;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
