/*
 * Supplies the JS bridge SDK with its settings and runs its one-time setup. initBridgeConfig gives
 * the eager settings built around the application object. initBridgeLazyConfig gives the app id,
 * version and access key, read at the moment it is called. initBridgeSDK runs helper setup,
 * enables web-view client plugins with the auth plugin, and installs a privilege-filtered
 * authenticator, guarded by isInit so its steps run once per instance. reportErrorInfo only logs.
 */
package com.fenrivel.novel.hybrid.bridge;

import app.network.response.Logger2;

import appconfig.AccessKeyProvider;

import com.bytedance.sdk.bridge.BridgeConfig;
import com.bytedance.sdk.bridge.BridgeLazyConfig;
import com.bytedance.sdk.bridge.api.BridgeService;
import com.bytedance.sdk.bridge.auth.AbsBridgeAuthenticator;
import com.bytedance.sdk.bridge.js.JsBridgeManager;
import com.bytedance.sdk.bridge.js.auth.JSBridgeAuthManager;
import com.bytedance.sdk.bridge.js.auth.JSBridgeAuthWebViewClientPlugin;
import com.bytedance.sdk.bridge.js.auth.JSBridgeAuthenticator;
import com.bytedance.sdk.bridge.js.auth.JSPrivilegeAuthFilter;
import com.bytedance.sdk.bridge.js.plugin.JSBridgePluginManager;
import com.fenrivel.baselib.app.SingleAppContext;
import com.fenrivel.baselib.base.BaseApplication;
import com.fenrivel.novel.ssconfig.JsbAuthConfigProvider;
import com.fenrivel.novel.ssconfig.model.JsbAuthConfigModel;

import jsbridge.BridgeInitHelper;
import jsbridge.BridgeSdkSetup;
import jsbridge.PrivilegeService;

public class BridgeServiceImpl implements BridgeService {

    private static final String TAG = BridgeServiceImpl.class.getSimpleName();

    private volatile boolean isInit = false;

    @Override
    public BridgeConfig initBridgeConfig() {
        Logger2.d(TAG, "initBridgeConfig");
        return new BridgeConfig.Builder()
                .isDebug(false)
                .setApplication(BaseApplication.Companion.getApplication())
                .jsCallSuccessCostEnable(false)
                .build();
    }

    @Override
    public BridgeLazyConfig initBridgeLazyConfig() {
        // Values are read afresh on each call; String.valueOf turns the aid into its decimal text,
        // so an aid of 1234 becomes "1234".
        SingleAppContext appContext = SingleAppContext.inst(BaseApplication.Companion.getContext());

        String gAccessKey = AccessKeyProvider.instance.getAccessKey();
        String aid = String.valueOf(appContext.getAid());
        String versionName = appContext.getVersion();
        return new BridgeLazyConfig.Builder()
                .aid(aid)
                .appVersion(versionName)
                .accessKey(gAccessKey)
                .build();
    }

    @Override
    public void initBridgeSDK() {
        if (isInit) {
            return;
        }
        // The flag is set before the steps run, so a later call still returns early even if an
        // exception stopped this attempt partway through.
        isInit = true;
        System.currentTimeMillis();
        try {
            BridgeInitHelper.getInstance().init();
            BridgeSdkSetup.instance.setup();
            // Plugin dispatch is switched on, then the auth web-view client plugin is appended to
            // the manager's plugin list; isInit keeps this instance from appending it a second
            // time.
            JSBridgePluginManager.INSTANCE.setPluginEnable(true);
            JSBridgePluginManager.INSTANCE.getJsWebViewClientPlugins().add(JSBridgeAuthWebViewClientPlugin.INSTANCE);
            JsbAuthConfigModel config = JsbAuthConfigProvider.INSTANCE.getJsbAuthConfig();
            // The auth config is fetched once at this point and handed to the privilege service
            // that the auth manager uses.
            JSBridgeAuthManager.INSTANCE.setPrivilegeService(new PrivilegeService(config));
            // The authenticator singleton is cast to AbsBridgeAuthenticator to chain add with the
            // privilege filter, and the returned authenticator is what the JS bridge manager is
            // given.
            AbsBridgeAuthenticator jsBridgeAuthenticator = ((AbsBridgeAuthenticator) JSBridgeAuthenticator.inst()).add(JSPrivilegeAuthFilter.inst());
            JsBridgeManager.INSTANCE.setJsBridgeAuthenticator(jsBridgeAuthenticator);
        } catch (Exception e) {
            // Any exception from the steps above is printed and not rethrown, so the caller of
            // initBridgeSDK never sees a setup failure.
            e.printStackTrace();
        }
    }

    @Override
    public void reportErrorInfo(String s, String s1) {
        // Only writes both strings to the debug log; nothing else is done with them.
        Logger2.d(TAG, "reportErrorInfo s:" + s + ",s1:" + s1);
    }


}
