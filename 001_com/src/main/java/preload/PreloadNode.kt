package preload

/** The preload node under the name that SdkInitializer and the launch observers import. */
typealias PreloadNode<T> = superpreload.PreloadNode<T>
