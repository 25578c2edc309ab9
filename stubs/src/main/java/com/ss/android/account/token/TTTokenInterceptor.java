// Stand-in for the maker's token SDK request interceptor; no TTNet request runs here, so it adds nothing.
package com.ss.android.account.token;

public class TTTokenInterceptor {
}
