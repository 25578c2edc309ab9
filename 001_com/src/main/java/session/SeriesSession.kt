package session

import seriescontrol.SeriesController

/** The lock ads' session of one player. */
interface SeriesSession {
    val controller: SeriesController?
}
