package api

import commonapi.CommonApi

/** Hands out the one CommonApi of the process. */
object CommonApiProvider {
    private val api = object : CommonApi {}

    fun getCommonApi(): CommonApi = api
}
