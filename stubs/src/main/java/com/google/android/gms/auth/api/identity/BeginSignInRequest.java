// Stand-in for Google Identity's One Tap sign-in request.
package com.google.android.gms.auth.api.identity;

public class BeginSignInRequest {
    /**
     * The request's options are read through these public fields, while the library's class
     * exposes them through getters instead.
     */
    public final GoogleIdTokenRequestOptions idTokenOptions;
    public final boolean autoSelect;

    private BeginSignInRequest(GoogleIdTokenRequestOptions options, boolean autoSelect) {
        this.idTokenOptions = options;
        this.autoSelect = autoSelect;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private GoogleIdTokenRequestOptions options;
        private boolean autoSelect;

        public Builder setGoogleIdTokenRequestOptions(GoogleIdTokenRequestOptions options) {
            this.options = options;
            return this;
        }

        public Builder setAutoSelectEnabled(boolean enabled) {
            this.autoSelect = enabled;
            return this;
        }

        public BeginSignInRequest build() {
            return new BeginSignInRequest(options, autoSelect);
        }
    }

    public static class GoogleIdTokenRequestOptions {
        public final boolean supported;
        public final String serverClientId;
        public final boolean filterByAuthorizedAccounts;

        private GoogleIdTokenRequestOptions(Builder b) {
            supported = b.supported;
            serverClientId = b.serverClientId;
            filterByAuthorizedAccounts = b.filter;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private boolean supported;
            private String serverClientId;
            private boolean filter;

            public Builder setSupported(boolean supported) {
                this.supported = supported;
                return this;
            }

            public Builder setServerClientId(String id) {
                this.serverClientId = id;
                return this;
            }

            public Builder setFilterByAuthorizedAccounts(boolean filter) {
                this.filter = filter;
                return this;
            }

            public GoogleIdTokenRequestOptions build() {
                return new GoogleIdTokenRequestOptions(this);
            }
        }
    }
}
