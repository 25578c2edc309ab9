/*
 * An IOException that carries a CencInputFailure and uses the failure's name as its message.
 */
package com.cydetia.app.cenc

import java.io.IOException

class CencRangeException(val failure: CencInputFailure) :
    IOException(failure.name)
