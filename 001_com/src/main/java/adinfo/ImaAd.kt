package adinfo

/** An IMA (video stream) ad, under the name that the short-drama loads use. */
typealias ImaAd = seriesadmodel.IMAAd
