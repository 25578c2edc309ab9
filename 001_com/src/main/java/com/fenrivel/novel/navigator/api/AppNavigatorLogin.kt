package com.fenrivel.novel.navigator.api

import android.content.Context
import com.fenrivel.baselib.report.PageRecorder
import login.LoginScene

/**
 * The login page in the forms that the account code calls: for a result (an added account) or to be
 * told when it closes; recorder null starts a fresh page record.
 */
fun IAppNavigator.openLogin(
    context: Context,
    recorder: PageRecorder? = null,
    isHalfLogin: Boolean = false,
    notifyOnClose: Boolean = false,
    needResult: Boolean = false,
    fromHintType: String = "",
    isAddAccount: Boolean = false,
    loginEntrance: LoginScene = LoginScene.UNKNOWN,
) = openLoginActivity(
    context,
    recorder ?: PageRecorder(fromHintType),
    loginScene = loginEntrance,
    requestCode = if (needResult || notifyOnClose || isAddAccount) 1 else -1,
)

/** A login route, opened as the login page of its scene. */
fun IAppNavigator.navigate(context: Context, route: String?, sceneType: LoginScene = LoginScene.UNKNOWN) =
    openLogin(context, fromHintType = route ?: "", loginEntrance = sceneType)
