package imageparams

/**
 * How an image is loaded.
 */
object ImageParams {
    /** The size the image is decoded at (0: as it is). */
    class Config(val width: Int = 0, val height: Int = 0)
}
