/*
 * Activity-bound dialog that swallows exceptions from show and dismiss and skips showing while the
 * Activity is finishing. Showing goes through a static proxy. When the app config flag is on, the
 * proxy lets the navigation bar service prepare and then calls the real Dialog.show.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.fenrivel.novel.navbar.DramaNaviBarService;
import com.fenrivel.novel.navbar.api.INavBarService;

public class SSDialog extends Dialog {
    protected Activity mContext;

    public SSDialog(Activity context) {
        super(context);
        this.mContext = context;
    }

    public SSDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public SSDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Exceptions from the base dismiss are printed, not rethrown.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mContext must be non-null; every constructor sets it from its Activity argument.
     */
    public boolean isViewValid() {
        return !mContext.isFinishing();
    }

    /**
     * Gives the static proxy a way to reach Dialog.show directly, since calling show would
     * re-enter the override.
     */
    private void showBase() {
        super.show();
    }

    @Override
    public void show() {
        try {
            if (isViewValid()) {
                dialogShowAopProxy(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dialogShowAopProxy(Dialog dialog) {
        // When the flag is off, the dialog is not shown.
        if (config.AppConfig.INSTANCE.isEnabled()) {
            navBarDialogShowProxy(dialog);
        }
    }

    public static void navBarDialogShowProxy(Dialog dialog) {
        if (dialog instanceof Dialog && !dialog.isShowing()) {
            INavBarService navBarService =
                    ServiceManager.getService(INavBarService.class);

            // The hook runs only for a dialog not already showing, and only when the service is a
            // DramaNaviBarService.
            if (navBarService instanceof DramaNaviBarService) {
                ((DramaNaviBarService) navBarService).beforeDialogShow(dialog);
            }
        }
        ((SSDialog)dialog).showBase();
    }
}
