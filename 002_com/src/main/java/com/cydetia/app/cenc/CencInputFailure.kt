/*
 * Failure kinds for CENC input reads: CANCELED becomes ECANCELED, and every other kind becomes
 * EIO.
 */
package com.cydetia.app.cenc

enum class CencInputFailure {
    NETWORK,
    RANGE,
    EXPIRED,
    CANCELED,
}
