package netmonitor

/**
 * The network SDK's config: the quality grade up to which the network counts as weak.
 */
class NetworkConfig {
    var weakGrade: Int = 3
}
