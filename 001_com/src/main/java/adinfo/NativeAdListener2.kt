/*
 * Marks a loaded ad as a native ad; adds no members.
 */
package adinfo

interface NativeAdListener2 : AdInfoBase
