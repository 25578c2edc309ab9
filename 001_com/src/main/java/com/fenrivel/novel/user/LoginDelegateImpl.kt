/*
 * Opens the login page and turns its close broadcast into a Single<Boolean> whose value reaches
 * the caller's callback. In login, a ReceiverHolder is created and the Single is subscribed.
 * Subscribing runs subscribeLogin, which stores a receiver for "action_login_close" in the holder
 * and then opens the login page, in half-page form when the setting config asks for it. When the
 * Single ends, onLoginResult passes the result to the callback on the io scheduler and unregisters
 * the receiver. The holder is the state shared between opening the page and cleaning up.
 */
package com.fenrivel.novel.user

import android.content.Context
import android.content.Intent
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.baselib.broadcast.AbsBroadcastReceiver
import com.fenrivel.novel.config.ISettingConfig
import com.fenrivel.novel.navigator.api.IAppNavigator
import com.fenrivel.novel.navigator.api.openLogin
import com.fenrivel.novel.user.api.ILoginDelegate
import app.network.response.ReceiverHolder
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import schedulers.SchedulerProvider

class LoginDelegateImpl : ILoginDelegate {

    override fun login(
        context: Context,
        callback: ((Boolean) -> Unit)?
    ) {
        val receiverHolder = ReceiverHolder()
        createSingle(receiverHolder, context)
            .observeOn(SchedulerProvider.io())
            .subscribe { result, throwable -> onLoginResult(callback, receiverHolder, result, throwable) }
    }

    companion object {
        private fun createSingle(
            receiverHolder: ReceiverHolder,
            context: Context
        ) =
            Single.create(LoginSubscriber(receiverHolder, context))


        private fun onLoginResult(
            listener: ((Boolean) -> Unit)?,
            receiverHolder: ReceiverHolder,
            result: Boolean?,
            throwable: Throwable?,
        ) {
            // A null result, as when the Single ends with an error, is reported as false.
            listener?.invoke(result ?: false)
            // The receiver is unregistered after the callback runs, whether login succeeded,
            // failed or errored.
            receiverHolder.receiver?.unregister()
        }

        private fun LoginSubscriber(
            receiverHolder: ReceiverHolder,
            context: Context
        ) = SingleOnSubscribe<Boolean> { emitter ->
            subscribeLogin(receiverHolder, context, emitter)
        }

        private fun subscribeLogin(
            receiverHolder: ReceiverHolder,
            context: Context,
            emitter: SingleEmitter<Boolean>
        ) {
            // Emits the login result once the login page reports that it closed.
            receiverHolder.receiver = object : AbsBroadcastReceiver("action_login_close") {
                override fun onReceive(context: Context, intent: Intent, action: String) {
                    emitter.onSuccess(intent.getBooleanExtra("login_success", false))
                }
            }
            // The receiver is assigned before the page opens. A missing ISettingConfig service or
            // a null isHalfLogin value makes the half-page flag false.
            IAppNavigator.instance().openLogin(context, null, impl(ISettingConfig::class)?.isHalfLogin() == true, notifyOnClose = true)
        }
    }
}
