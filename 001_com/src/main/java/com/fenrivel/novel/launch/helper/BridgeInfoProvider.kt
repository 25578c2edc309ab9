/*
 * Gives the Spark runtime the bridge method classes listed on its owning SparkInitHelper and the
 * shared common props. It also reports the login state, read again from the account manager on
 * each call.
 */
package com.fenrivel.novel.launch.helper

import sparkapi.RuntimeInfoProvider
import com.fenrivel.novel.user.base.IAcctManager
import props.CommonPropsHolder

class BridgeInfoProvider(private val helper: SparkInitHelper) : RuntimeInfoProvider {
    override fun getXBridgeList() = helper.idlXbridges

    override fun commonProps() = CommonPropsHolder.props()

    override fun isLogin(): Boolean {
        return IAcctManager.get().isLogin()
    }
}
