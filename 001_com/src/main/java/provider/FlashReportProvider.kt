package provider

/** Where the preload engine sends its reports; the files call no member of it. */
interface FlashReportProvider
