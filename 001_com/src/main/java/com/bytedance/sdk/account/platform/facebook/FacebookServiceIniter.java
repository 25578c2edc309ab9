package com.bytedance.sdk.account.platform.facebook;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.account.platform.api.IFacebookService;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.AuthorizeIniter;
import com.bytedance.sdk.account.platform.base.AuthorizeMonitorUtil;
import com.facebook.appevents.ooOoOOoO;

import o8o00ooO.oO88O;

public class FacebookServiceIniter implements AuthorizeIniter<IFacebookService> {
    public FacebookServiceIniter() {
    }

    /**
     * The two setup calls run before the service is registered. The cast means context must be an
     * Application, or a ClassCastException is thrown.
     */
    public void init(Context context) {
        AuthorizeMonitorUtil.checkMonitorService();
        oO88O.Oo88(context);
        ooOoOOoO.oO((Application)context);
        FaceBookServiceImpl service = new FaceBookServiceImpl();
        AuthorizeFramework.registerService(IFacebookService.class, service);
    }
}
