package com.fenrivel.novel.push

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import com.bytedance.news.common.service.manager.IService
import com.bytedance.push.PushBody
import org.json.JSONException
import org.json.JSONObject

/**
 * getCustomNotificationStyle may return null. normalNotifyFunc is passed in so an implementation
 * can build the standard notification instead of a custom style.
 */
interface IPushNewStyle : IService {

    /**
     * 设置通知样式
     *
     * @param messageType 消息类型
     * @param builder 通知构造者
     * @param pushBody 推送消息体
     * @param context 上下文
     * @param title 标题
     * @param desc 描述
     * @param existingBitmap 已存在的位图(如果有的话)
     * @param normalNotifyFunc 普通通知构建函数
     */
    fun getCustomNotificationStyle(
        messageType: Int,
        builder: NotificationCompat.Builder,
        pushBody: PushBody?,
        context: Context,
        title: String,
        desc: String,
        existingBitmap: Bitmap?,
        normalNotifyFunc: () -> Notification
    ): Notification?

    /**
     * 是否取消通知
     *
     * @param pushBody 推送消息体
     * @return 是否取消
     */
    fun isCancel(pushBody: PushBody): Boolean

    /**
     * Nullable result. isClick tells the implementation whether the data is requested for a click.
     */
    fun getBusinessExtraData(pushBody: PushBody?, isClick: Boolean): JSONObject?

    @Throws(JSONException::class)
    fun onMessageArrive(pushBody: PushBody?, filterArgs: JSONObject?)

    /**
     * 通知消失回调
     *
     * @param id 通知ID
     * @param filterArgs 过滤参数
     */
    fun onNotificationDelete(id: Long, filterArgs: JSONObject?)
}
