// Stand-in for the maker's share SDK: the app's panel, progress view, dialogs, icons and toasts.
package com.bytedance.ug.sdk.share.api.depend;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.api.ui.IDownloadProgressDialog;
import com.bytedance.ug.sdk.share.api.ui.IImageTokenDialog;
import com.bytedance.ug.sdk.share.api.ui.IRecognizeTokenDialog;
import com.bytedance.ug.sdk.share.api.ui.IShareProgressView;
import com.bytedance.ug.sdk.share.api.ui.IShareTokenDialog;
import com.bytedance.ug.sdk.share.api.ui.ISystemOptShareTokenDialog;
import com.bytedance.ug.sdk.share.api.ui.IVideoGuideDialog;
import com.bytedance.ug.sdk.share.api.ui.IVideoShareDialog;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

public interface IShareUIConfig {
    ISharePanel getSharePanel(Activity activity);

    ISharePanel getSharePanelWithPreview(Activity activity);

    IShareProgressView getShareProgressView(Activity activity);

    IDownloadProgressDialog getDownloadProgressDialog(Activity activity);

    IShareTokenDialog getShareTokenDialog(Activity activity);

    IRecognizeTokenDialog getRecognizeTokenDialog(Activity activity, TokenInfoBean tokenInfo);

    IImageTokenDialog getImageTokenDialog(Activity activity);

    @Deprecated
    ISystemOptShareTokenDialog getSystemOptShareTokenDialog(Activity activity);

    IVideoShareDialog getVideoShareDialog(Activity activity);

    int getShareIconResource(ShareChannelType channelType);

    String getShareIconText(ShareChannelType channelType);

    IVideoGuideDialog getVideoGuideDialog(Activity activity);

    boolean showToast(Context context, int toastResId, int duration);

    boolean showToastWithIcon(Context context, int toastResId, int duration, int iconResId);
}
