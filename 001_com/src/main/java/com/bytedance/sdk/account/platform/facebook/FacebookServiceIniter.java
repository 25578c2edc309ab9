/*
 * Starts the Facebook SDK for account authorization and registers a Facebook service with the
 * shared authorization framework, so later lookups by interface find that instance.
 */
package com.bytedance.sdk.account.platform.facebook;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.account.platform.api.IFacebookService;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.AuthorizeIniter;
import com.bytedance.sdk.account.platform.base.AuthorizeMonitorUtil;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class FacebookServiceIniter implements AuthorizeIniter<IFacebookService> {
    public FacebookServiceIniter() {
    }

    public void init(Context context) {
        AuthorizeMonitorUtil.checkMonitorService();
        FacebookSdk.sdkInitialize(context);
        // The cast requires the passed context to be the Application itself; an Activity or any
        // other Context throws ClassCastException here, after the SDK has already been
        // initialized.
        AppEventsLogger.activateApp((Application)context);
        FaceBookServiceImpl service = new FaceBookServiceImpl();
        AuthorizeFramework.registerService(IFacebookService.class, service);
    }
}
