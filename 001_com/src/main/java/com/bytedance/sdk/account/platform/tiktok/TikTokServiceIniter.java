/*
 * Creates TikTok authorization services from a client key, registering one instance with the
 * authorization framework in init and building a separate unregistered instance on each
 * createService call.
 */
package com.bytedance.sdk.account.platform.tiktok;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.ITiktokService;
import com.bytedance.sdk.account.platform.base.AuthorizeCreator;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.AuthorizeIniter;
import com.bytedance.sdk.account.platform.base.AuthorizeMonitorUtil;

public class TikTokServiceIniter implements AuthorizeIniter<ITiktokService>, AuthorizeCreator<ITiktokService> {
    private String clientKey;

    public TikTokServiceIniter(String clientKey) {
        this.clientKey = clientKey;
    }

    public ITiktokService createService(Context context) {
        return new TikTokServiceImpl(this.clientKey);
    }

    public void init(Context context) {
        AuthorizeMonitorUtil.checkMonitorService();
        // BaseTiktokEntryActivity only sets up its AuthApi when this registered instance can be
        // found through an ITiktokService lookup.
        TikTokServiceImpl service = new TikTokServiceImpl(this.clientKey);
        AuthorizeFramework.registerService(ITiktokService.class, service);
    }
}
