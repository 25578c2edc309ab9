/*
 * Builds Google sign-in services bound to a stored app id, either registering one in the
 * authorization framework at init or returning a new unregistered one on demand through
 * createService.
 */
package com.bytedance.sdk.account.platform.google;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.IGoogleService;
import com.bytedance.sdk.account.platform.base.AuthorizeCreator;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.AuthorizeIniter;
import com.bytedance.sdk.account.platform.base.AuthorizeMonitorUtil;

public class GoogleServiceIniter implements AuthorizeIniter<IGoogleService>, AuthorizeCreator<IGoogleService> {
    /**
     * Set only by the constructor and handed unchanged to every service this class creates.
     */
    String appId;

    public GoogleServiceIniter(String appId) {
        this.appId = appId;
    }

    public IGoogleService createService(Context context) {
        return new GoogleServiceImpl(context, this.appId);
    }

    public void init(Context context) {
        AuthorizeMonitorUtil.checkMonitorService();
        GoogleServiceImpl service = new GoogleServiceImpl(context, this.appId);
        AuthorizeFramework.registerService(IGoogleService.class, service);
    }
}
