package downloadmodel

import java.io.File

/**
 * Where the series downloads are kept.
 */
class DownloadInitConfig(val downloadDirectory: File)
