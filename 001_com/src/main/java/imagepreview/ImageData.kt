package imagepreview

/** What a preview page opens with, under the name that the navigator uses. */
typealias ImageData = preview.PreviewParams
