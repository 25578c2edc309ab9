/*
 * An empty class with no state and no members.
 */
package seriesdownload

class DownloadEpisode
