/*
 * Marks a loaded ad as usable where a banner is expected.
 */
package adinfo

interface BannerAd : AdInfoBase
