// Stand-in for the maker's TTNet network fetcher for Fresco; fetches nothing.
package com.facebook.net

class FrescoTTNetFetcher
