package app.flashprovider

/** The preload providers under the names that LansaRa imports. */
typealias FlashLogProvider = provider.FlashLogProvider

typealias FlashReportProvider = provider.FlashReportProvider
