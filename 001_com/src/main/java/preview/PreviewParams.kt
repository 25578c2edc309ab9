package preview

/**
 * What a preview page opens with.
 */
class PreviewParams
