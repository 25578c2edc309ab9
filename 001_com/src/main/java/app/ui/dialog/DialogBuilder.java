/*
 * Collects the texts, colours, flags and listeners of a confirm-style dialog in public fields and
 * builds a ThemedDialog from them. createSimpleDialog uses a single layout with up to three
 * bulleted messages. createDialog picks one of three layouts and also applies the background,
 * corner radii, message colour and gravity. Both bind the texts, hide views whose text is empty,
 * measure the text block to set its vertical padding from line counts, and attach click listeners.
 * Those listeners keep the builder and read its listener and callback fields only when clicked.
 */
package app.ui.dialog;

import app.network.response.DisplayUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bytedance.baselib.R;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.fenrivel.baselib.base.BaseApplication;
import com.fenrivel.novel.navbar.DramaNaviBarService;
import com.fenrivel.novel.navbar.api.INavBarService;

import config.AppConfig;
import errors.ErrorHandler;

/**
 * 自定义样式dialog的构建器
 */
public class DialogBuilder {
    /**
     * title, message and the button texts start as "", and an empty text hides its view. message2
     * and message3 start null and only createSimpleDialog shows them. createDialog may move title
     * into message.
     */
    public String title, message, message2, message3;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public boolean autoDismiss;
    public boolean showCloseIcon;
    /**
     * In createDialog, compactLayout wins over stackedLayout; createSimpleDialog ignores both.
     */
    public boolean compactLayout;
    public boolean stackedLayout;
    public String confirmText, negativeText;
    public View.OnClickListener confirmListener, negativeListener;
    /**
     * Each create call overwrites titleContainer and titleView, so they refer to the views of the
     * most recently built dialog.
     */
    public FrameLayout titleContainer;
    public Context context;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnShowListener onShowListener;
    public DialogCallback callback;
    /**
     * customView has no setter. Each create call adds it to the title container, and an Android
     * view can have only one parent, so it must be detached before it can go into a second dialog.
     * While it is set, adjustPadding gives no top padding.
     */
    public View customView;
    public TextView titleView;
    /**
     * These two are modes for applyTextStyle, not colours. -1 keeps the layout colour, 0 picks
     * R.color.Status_Delete, 1 picks R.color.T_Highlight, and any other value acts like -1.
     */
    public int confirmTextColor;
    public int negativeTextColor;
    /**
     * backgroundColor, messageTextColor and negativeButtonTextColor are colour ints in which 0
     * means unset, so fully transparent can't be chosen. Only createDialog applies them.
     */
    public int backgroundColor;
    public int messageTextColor;
    /**
     * null means square corners. Otherwise the array holds eight values, an x and a y radius for
     * each corner clockwise from top-left, in the order GradientDrawable.setCornerRadii expects.
     */
    public float[] cornerRadii;
    /**
     * Receives which = 0 for confirm and 1 for negative, before any auto-dismiss.
     */
    public DialogInterface.OnClickListener dialogClickListener;
    public int negativeButtonTextColor;
    /**
     * NO_GRAVITY keeps the message gravity set by the layout; only createDialog reads this field.
     */
    public int gravity = Gravity.NO_GRAVITY;
    public boolean showDarkView;

    /**
     * The nested listeners read fields through these accessors at click time, so setters called
     * after the dialog is built still change what a click does.
     */
    public static DialogInterface.OnClickListener getDialogClickListener(DialogBuilder builder) {
        return builder.dialogClickListener;
    }

    public static boolean isAutoDismiss(DialogBuilder builder) {
        return builder.autoDismiss;
    }

    public static DialogCallback getCallback(DialogBuilder builder) {
        return builder.callback;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setCancelable2(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public DialogBuilder setOnShowListener2(DialogInterface.OnShowListener listener) {
        this.onShowListener = listener;
        return this;
    }

    public DialogBuilder setOnDismissListener2(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public DialogBuilder setConfirmText(String text) {
        this.confirmText = text;
        return this;
    }

    public DialogBuilder setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public DialogBuilder setCompactLayout(boolean b) {
        compactLayout = b;
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setCanceledOnTouchOutside2(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public DialogBuilder setMessage2(String message2) {
        this.message2 = message2;
        return this;
    }

    public DialogBuilder setMessage3(String message3) {
        this.message3 = message3;
        return this;
    }

    public DialogBuilder setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * For example, setCornerRadius(12f) stores eight 12f values, one x/y pair per corner.
     */
    public DialogBuilder setCornerRadius(float radius) {
        return this.setCornerRadii(radius, radius, radius, radius);
    }

    /**
     * Each corner's value is stored twice, as its x and its y radius. setCornerRadii(16, 16, 0, 0)
     * gives {16,16,16,16,0,0,0,0}, which rounds only the top corners.
     */
    public DialogBuilder setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.cornerRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        return this;
    }

    public DialogBuilder setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public DialogBuilder setMessageTextColor(int color) {
        this.messageTextColor = color;
        return this;
    }

    public DialogBuilder setShowCloseIcon(boolean showCloseIcon) {
        this.showCloseIcon = showCloseIcon;
        return this;
    }

    public DialogBuilder setDialogClickListener(DialogInterface.OnClickListener listener) {
        this.dialogClickListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButtonTextColor(int color) {
        this.negativeButtonTextColor = color;
        return this;
    }

    /**
     * The defaults give hidden empty texts, button modes that keep layout colours, no extra
     * colours and square corners. The dialog can be cancelled by back or an outside touch and
     * closes itself after a button click.
     */
    public DialogBuilder(Context context) {
        this.context = context;
        this.customView = null;
        this.stackedLayout = false;
        this.title = "";
        this.message = "";
        this.confirmText = "";
        this.negativeText = "";
        this.cancelable = true;
        this.canceledOnTouchOutside = true;
        this.autoDismiss = true;
        this.showCloseIcon = false;
        this.confirmTextColor = -1;
        this.negativeTextColor = -1;
        this.backgroundColor = 0;
        this.messageTextColor = 0;
        this.negativeButtonTextColor = 0;
        this.cornerRadii = null;
    }

    public DialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogBuilder setStackedLayout(boolean stackedLayout) {
        this.stackedLayout = stackedLayout;
        return this;
    }

    public DialogBuilder setShowDarkView(boolean showDarkView) {
        this.showDarkView = showDarkView;
        return this;
    }

    /**
     * Each call builds a new dialog. When AppConfig.INSTANCE.isEnabled() is false the dialog is
     * still returned, just not shown.
     */
    public Dialog showSimpleDialog() {
        final Dialog dialog = this.createSimpleDialog();
        showIfEnabled(dialog);
        return dialog;
    }

    public Dialog showDialog() {
        final ThemedDialog dialog = this.createDialog();
        showIfEnabled(dialog);
        return dialog;
    }

    /**
     * Unlike showDialog, there is no AppConfig check and no nav-bar hook here; showing is left to
     * ThemedDialog.
     */
    public Dialog showCustomDialog() {
        final ThemedDialog dialog = this.createDialog();
        dialog.showCustom();
        return dialog;
    }

    public Dialog showAlternateDialog() {
        final ThemedDialog dialog = this.createDialog();
        dialog.showAlternate();
        return dialog;
    }

    /**
     * Builds from main_base_dialog_confirm. It ignores the layout flags, backgroundColor,
     * messageTextColor, negativeButtonTextColor, cornerRadii and gravity; only the button colour
     * modes take effect.
     */
    public Dialog createSimpleDialog() {
        final Dialog dialog = new ThemedDialog(this.context, R.style.DialogTheme);
        dialog.setContentView(R.layout.main_base_dialog_confirm);
        ViewGroup textLayout = dialog.findViewById(R.id.layout_text);
        this.titleContainer = textLayout.findViewById(R.id.dialog_title_fl);
        this.titleView = textLayout.findViewById(R.id.dialog_title);
        TextView messageView = textLayout.findViewById(R.id.dialog_message);
        TextView message2View = textLayout.findViewById(R.id.dialog_message2);
        TextView message3View = textLayout.findViewById(R.id.dialog_message3);
        TextView confirmView = dialog.findViewById(R.id.dialog_confirm);
        TextView negativeView = dialog.findViewById(R.id.dialog_negative);
        dialog.findViewById(R.id.line_button);
        View darkView = dialog.findViewById(R.id.dark_view);
        View closeView = dialog.findViewById(R.id.iv_close_icon);
        ImageView text_point1 = textLayout.findViewById(R.id.text_point1);
        ImageView text_point2 = textLayout.findViewById(R.id.text_point2);
        ImageView text_point3 = textLayout.findViewById(R.id.text_point3);
        // Lets the message scroll inside its own view when its text overflows.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (this.showDarkView) {
            darkView.setVisibility(View.VISIBLE);
        } else {
            darkView.setVisibility(View.GONE);
        }

        // The custom view fills the container's width and wraps its height.
        if (this.customView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleContainer.addView(customView, params);
        }

        this.bindText(this.titleView, this.title);
        this.bindText(messageView, this.message);
        this.bindText(message2View, this.message2);
        this.bindText(message3View, this.message3);
        // Each message has its own bullet image, which is hidden when that message is empty so no
        // bare marker stays visible.
        if (TextUtils.isEmpty(this.message)) {
            text_point1.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(this.message2)) {
            text_point2.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(this.message3)) {
            text_point3.setVisibility(View.GONE);
        }
        // An empty button text hides that button, because setTextAndColor sets it to GONE.
        this.setTextAndColor(confirmView, this.confirmText, this.confirmTextColor);
        this.setTextAndColor(negativeView, this.negativeText, this.negativeTextColor);
        // This runs after every text is bound because it measures the wrapped line counts of the
        // bound title and message. A missing dialog_container falls back to the text layout.
        this.adjustLayout(dialog.findViewById(R.id.dialog_container), textLayout, this.titleView, messageView);
        confirmView.setOnClickListener(new ConfirmClickListener(this, dialog));
        negativeView.setOnClickListener(new NegativeClickListener(this, dialog));
        int closeVisibility = this.showCloseIcon ? View.VISIBLE : View.GONE;
        closeView.setVisibility(closeVisibility);
        closeView.setOnClickListener(new CloseClickListener(this, dialog));
        // These settings come from the builder fields as they are now; changing them later does
        // not touch this dialog.
        dialog.setCancelable(this.cancelable);
        dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        DialogInterface.OnShowListener showListener = this.onShowListener;
        if (showListener != null) {
            dialog.setOnShowListener(showListener);
        }

        DialogInterface.OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }

        return dialog;
    }

    public ThemedDialog createDialog() {
        ThemedDialog dialog = new ThemedDialog(this.context, R.style.DialogTheme);
        // Three layouts are possible: compact, stacked, or by default horizontal.
        if (this.compactLayout) {
            dialog.setContentView(R.layout.main_base_alt_dialog);
        } else if (this.stackedLayout) {
            dialog.setContentView(R.layout.main_base_alt_dialog_stacked);
        } else {
            dialog.setContentView(R.layout.main_base_alt_dialog_horizontal);
        }

        ViewGroup textLayout = dialog.findViewById(R.id.layout_text);
        this.titleContainer = textLayout.findViewById(R.id.dialog_title_fl);
        this.titleView = textLayout.findViewById(R.id.dialog_title);
        TextView messageView = textLayout.findViewById(R.id.dialog_message);
        TextView confirmView = dialog.findViewById(R.id.dialog_confirm);
        TextView negativeView = dialog.findViewById(R.id.dialog_negative);
        dialog.findViewById(R.id.line_button);
        View darkView = dialog.findViewById(R.id.dark_view);
        View closeView = dialog.findViewById(R.id.iv_close_icon);
        View dialogContainer = dialog.findViewById(R.id.dialog_container);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        int backgroundColorValue;
        int fallbackColor;
        if (this.messageTextColor != 0) {
            messageView.setTextColor(this.messageTextColor);
        }

        // This raw colour is applied before the button's mode below, so a negativeTextColor of 0
        // or 1 overrides it.
        if (this.negativeButtonTextColor != 0) {
            negativeView.setTextColor(this.negativeButtonTextColor);
        }

        GradientDrawable background;
        // Rounded corners replace the container background with a new rectangle drawable. When
        // backgroundColor is 0 the drawable gets no fill colour.
        if (this.cornerRadii != null) {
            background = new GradientDrawable();
            background.setShape(0);
            backgroundColorValue = this.backgroundColor;
            if (backgroundColorValue != 0) {
                background.setColor(backgroundColorValue);
            }

            background.setCornerRadii(this.cornerRadii);
            dialogContainer.setBackground(background);
        } else {
            background = null;
        }

        fallbackColor = this.backgroundColor;
        // Without rounded corners, any set colour (0 means none) fills the container.
        if (fallbackColor != 0 && background == null) {
            dialogContainer.setBackgroundColor(fallbackColor);
        }
        if (this.showDarkView) {
            darkView.setVisibility(View.VISIBLE);
        } else {
            darkView.setVisibility(View.GONE);
        }
        if (this.customView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleContainer.addView(customView, params);
        }

        // 只有标题时，把标题当作正文显示
        if (StringUtils.isEmpty(this.message) && !StringUtils.isEmpty(this.title)) {
            // This rewrites the builder's own fields, so a later create call sees this text as the
            // message and an empty title.
            this.message = this.title;
            this.title = "";
        }

        if (StringUtils.isEmpty(this.message)) {
            this.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        this.bindText(this.titleView, this.title);
        this.bindText(messageView, this.message);
        // The message view keeps its layout gravity unless setGravity gave one.
        if (gravity != Gravity.NO_GRAVITY) {
            messageView.setGravity(gravity);
        }

        this.setTextAndColor(confirmView, this.confirmText, this.confirmTextColor);
        this.setTextAndColor(negativeView, this.negativeText, this.negativeTextColor);
        this.adjustLayout(dialogContainer, textLayout, this.titleView, messageView);
        confirmView.setOnClickListener(new DialogBuilder.ConfirmListener(this, dialog));
        negativeView.setOnClickListener(new DialogBuilder.NegativeListener(this, dialog));
        int closeVisibility = this.showCloseIcon ? View.VISIBLE : View.GONE;
        closeView.setVisibility(closeVisibility);
        closeView.setOnClickListener(new DialogBuilder.CloseListener(this, dialog));
        dialog.setCancelable(this.cancelable);
        dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        DialogInterface.OnShowListener onShowListenerx = this.onShowListener;
        if (onShowListenerx != null) {
            dialog.setOnShowListener(onShowListenerx);
        }

        DialogInterface.OnDismissListener onDismissListenerx = this.dismissListener;
        if (onDismissListenerx != null) {
            dialog.setOnDismissListener(onDismissListenerx);
        }

        return dialog;
    }

    public final void bindText(TextView view, String text) {
        this.setTextAndColor(view, text, -1);
    }

    /**
     * A null view is ignored, and empty or null text hides the view. Otherwise the text is set,
     * the colour mode applied and the view made visible, so a view hidden earlier reappears once
     * it has text.
     */
    public final void setTextAndColor(TextView view, String text, int colorMode) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            this.applyTextStyle(view, colorMode);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The mode colours are resolved from the application context rather than the builder's
     * context.
     */
    public final void applyTextStyle(TextView view, int colorMode) {
        if (view != null) {
            switch (colorMode) {
                case -1:
                default:
                    break;
                case 0:
                    view.setTextColor(ContextCompat.getColor(BaseApplication.Companion.getContext(), R.color.Status_Delete));
                    break;
                case 1:
                    view.setTextColor(ContextCompat.getColor(BaseApplication.Companion.getContext(), R.color.T_Highlight));
            }

        }
    }

    /**
     * Measures the content at its final width so the title and message line counts are known. It
     * then sets the text block padding from those counts and measures again so the new padding
     * counts in the height.
     */
    public final void adjustLayout(View dialogView, ViewGroup textLayout, TextView titleView, TextView messageView) {
        if (textLayout == null) {
            return;
        }
        if (dialogView == null) {
            dialogView = textLayout;
        }

        // A positive width in the layout params is used first. MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) fall through to the measured width. A view that hasn't been measured yet reports 0,
        // and then the padding is left as the layout set it.
        int dialogWidth;
        if (dialogView.getLayoutParams() != null) {
            dialogWidth = dialogView.getLayoutParams().width;
        } else {
            dialogWidth = 0;
        }

        if (dialogWidth <= 0) {
            dialogWidth = dialogView.getMeasuredWidth();
        }

        if (dialogWidth <= 0) {
            return;
        }

        int widthSpec = View.MeasureSpec.makeMeasureSpec(dialogWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // 先测量一次拿到行数，按行数调整边距后再重新测量
        measureView(dialogView, widthSpec, heightSpec);
        dialogView.layout(0, 0, dialogView.getMeasuredWidth(), dialogView.getMeasuredHeight());
        // Line counts are taken only for texts non-empty in the builder, so a hidden view counts
        // as 0 lines.
        int titleLineCount = 0;
        int messageLineCount = 0;
        if (titleView != null && !TextUtils.isEmpty(this.title)) {
            titleLineCount = titleView.getLineCount();
        }

        if (messageView != null && !TextUtils.isEmpty(this.message)) {
            messageLineCount = messageView.getLineCount();
        }

        this.adjustPadding(textLayout, titleLineCount, messageLineCount);
        measureView(dialogView, widthSpec, heightSpec);
        dialogView.layout(0, 0, dialogView.getMeasuredWidth(), dialogView.getMeasuredHeight());
    }

    /**
     * An IllegalStateException thrown during measurement goes to ErrorHandler instead of aborting
     * dialog creation.
     */
    public static void measureView(View view, int widthSpec, int heightSpec) {
        try {
            view.measure(widthSpec, heightSpec);
        } catch (IllegalStateException e) {
            ErrorHandler.handle(e);
        }
    }

    /**
     * Padding in dp by line counts. With no title: 1 message line gives 21/26, 2 or more give
     * 13/19, none gives 0/16. A title with no message gives 35/26 for 1 line and 27/19 for more.
     * Both title and message give 27/19. A custom view makes the top 0 in every case except the
     * empty one, which already has top 0.
     */
    public final void adjustPadding(ViewGroup scrollContainer, int titleLines, int messageLines) {
        // 有自定义标题视图时不留顶部边距
        boolean hasCustomView = this.customView != null;
        float topPadding;
        float bottomPadding;
        if (titleLines == 0) {
            if (messageLines == 1) {
                topPadding = hasCustomView ? 0.0F : 21.0F;
                bottomPadding = 26.0F;
            } else if (messageLines >= 2) {
                topPadding = hasCustomView ? 0.0F : 13.0F;
                bottomPadding = 19.0F;
            } else {
                topPadding = 0.0F;
                bottomPadding = 16.0F;
            }
        } else if (messageLines == 0) {
            if (titleLines == 1) {
                topPadding = hasCustomView ? 0.0F : 35.0F;
                bottomPadding = 26.0F;
            } else {
                topPadding = hasCustomView ? 0.0F : 27.0F;
                bottomPadding = 19.0F;
            }
        } else {
            topPadding = hasCustomView ? 0.0F : 27.0F;
            bottomPadding = 19.0F;
        }

        this.setVerticalPaddingDp(scrollContainer, topPadding, bottomPadding);
    }

    /**
     * This also sets left and right padding to 0, which drops any horizontal padding from the
     * layout. The dp-to-pixel result is truncated to int, e.g. 21 dp at density 2.625 gives
     * 55.125, stored as 55.
     */
    public final void setVerticalPaddingDp(View view, float topDp, float bottomDp) {
        view.setPadding(0, (int) DisplayUtils.dpToPx(this.context, topDp),
                0, (int) DisplayUtils.dpToPx(this.context, bottomDp));
    }

    /**
     * At click time, this listener runs after dialogClickListener and after any auto-dismiss, but
     * before the callback.
     */
    public DialogBuilder setConfirmButtonText(String text, View.OnClickListener listener) {
        this.confirmText = text;
        this.confirmListener = listener;
        return this;
    }

    /**
     * The resource is resolved right away through the builder's context.
     */
    public DialogBuilder setConfirmButtonRes(int resId, View.OnClickListener listener) {
        return this.setConfirmButtonText(this.context.getString(resId), listener);
    }

    public DialogBuilder setNegativeButtonText(String text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButtonRes(int resId, View.OnClickListener listener) {
        return this.setNegativeButtonText(this.context.getString(resId), listener);
    }

    // The forms with a string resource that the account code calls.
    public DialogBuilder title(int resId) {
        return setTitle(context.getString(resId));
    }

    public DialogBuilder message(int resId) {
        return setMessage(context.getString(resId));
    }

    public DialogBuilder autoDismiss(boolean autoDismiss) {
        return setAutoDismiss(autoDismiss);
    }

    public DialogBuilder negativeText(int resId) {
        return setNegativeText(context.getString(resId));
    }

    public DialogBuilder setConfirmButton(int resId, View.OnClickListener listener) {
        return setConfirmButtonRes(resId, listener);
    }

    public DialogBuilder setNegativeButton(int resId, View.OnClickListener listener) {
        return setNegativeButtonRes(resId, listener);
    }

    public DialogBuilder setConfirmTextColor(int color) {
        this.confirmTextColor = color;
        return this;
    }

    public DialogBuilder setNegativeTextColor(int color) {
        this.negativeTextColor = color;
        return this;
    }

    public DialogBuilder setConfirmTextRes(int resId) {
        return this.setConfirmText(this.context.getString(resId));
    }

    public DialogBuilder setNegativeTextRes(int resId) {
        return this.setNegativeText(this.context.getString(resId));
    }

    public DialogBuilder setMessageRes(int resId) {
        return this.setMessage(this.context.getString(resId));
    }

    public DialogBuilder setTitleRes(int resId) {
        return this.setTitle(this.context.getString(resId));
    }

    /**
     * The close icon always dismisses, whatever autoDismiss says. It skips dialogClickListener and
     * the button listeners and reports only onDialogCloseClick.
     */
    private static class CloseListener implements View.OnClickListener {
        private DialogBuilder parent;
        private ThemedDialog dialog;

        CloseListener(DialogBuilder parent, ThemedDialog dialog) {
            this.parent = parent;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
            DialogCallback callback = DialogBuilder.getCallback(this.parent);
            if (callback != null) {
                callback.onDialogCloseClick();
            }

        }
    }

    /**
     * Order on click: dialogClickListener with 1, dismiss if autoDismiss, negativeListener, then
     * onDialogNegativeClick. Each step is skipped when its listener is null.
     */
    private static class NegativeListener implements View.OnClickListener {
        private DialogBuilder parent;
        private ThemedDialog dialog;

        NegativeListener(DialogBuilder parent, ThemedDialog dialog) {
            this.parent = parent;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            DialogInterface.OnClickListener listener = DialogBuilder.getDialogClickListener(this.parent);
            if (listener != null) {
                listener.onClick(this.dialog, 1);
            }

            if (DialogBuilder.isAutoDismiss(this.parent)) {
                this.dialog.dismiss();
            }

            View.OnClickListener negativeListener = DialogBuilder.getNegativeListener(this.parent);
            if (null != negativeListener) {
                negativeListener.onClick(view);
            }

            DialogCallback callback = DialogBuilder.getCallback(this.parent);
            if (callback != null) {
                callback.onDialogNegativeClick();
            }

        }
    }

    /**
     * Order on click: dialogClickListener with 0, dismiss if autoDismiss, confirmListener, then
     * onDialogConfirmClick. Each step is skipped when its listener is null.
     */
    private static class ConfirmListener implements View.OnClickListener {
        private DialogBuilder parent;
        private ThemedDialog dialog;

        ConfirmListener(DialogBuilder parent, ThemedDialog dialog) {
            this.parent = parent;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            DialogInterface.OnClickListener listener = DialogBuilder.getDialogClickListener(this.parent);
            if (listener != null) {
                listener.onClick(this.dialog, 0);
            }

            if (DialogBuilder.isAutoDismiss(this.parent)) {
                this.dialog.dismiss();
            }

            View.OnClickListener confirmListener = DialogBuilder.getConfirmListener(this.parent);
            if (null != confirmListener) {
                confirmListener.onClick(view);
            }

            DialogCallback callback = DialogBuilder.getCallback(this.parent);
            if (callback != null) {
                callback.onDialogConfirmClick();
            }

        }
    }

    /**
     * Same behaviour as CloseListener, but it holds a plain Dialog because createSimpleDialog uses
     * it.
     */
    private static class CloseClickListener implements View.OnClickListener {
        private DialogBuilder parent;
        private Dialog dialog;

        CloseClickListener(DialogBuilder parent, Dialog dialog) {
            this.parent = parent;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
            DialogCallback callback = DialogBuilder.getCallback(this.parent);
            if (callback != null) {
                callback.onDialogCloseClick();
            }

        }
    }

    /**
     * Same behaviour as NegativeListener, but it holds a plain Dialog for createSimpleDialog.
     */
    private static class NegativeClickListener implements View.OnClickListener {
        private DialogBuilder parent;
        private Dialog dialog;

        NegativeClickListener(DialogBuilder parent, Dialog dialog) {
            this.parent = parent;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            DialogInterface.OnClickListener listener = DialogBuilder.getDialogClickListener(this.parent);
            if (listener != null) {
                listener.onClick(this.dialog, 1);
            }

            if (DialogBuilder.isAutoDismiss(this.parent)) {
                this.dialog.dismiss();
            }

            View.OnClickListener negativeListener = DialogBuilder.getNegativeListener(this.parent);
            if (null != negativeListener) {
                negativeListener.onClick(view);
            }

            DialogCallback callback = DialogBuilder.getCallback(this.parent);
            if (callback != null) {
                callback.onDialogNegativeClick();
            }

        }
    }

    /**
     * Same behaviour as ConfirmListener, but it holds a plain Dialog for createSimpleDialog.
     */
    private static class ConfirmClickListener implements View.OnClickListener {
        private DialogBuilder parent;
        private Dialog dialog;

        ConfirmClickListener(DialogBuilder parent, Dialog dialog) {
            this.parent = parent;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            DialogInterface.OnClickListener listener = DialogBuilder.getDialogClickListener(this.parent);
            if (listener != null) {
                listener.onClick(this.dialog, 0);
            }

            if (DialogBuilder.isAutoDismiss(this.parent)) {
                this.dialog.dismiss();
            }

            View.OnClickListener confirmListener = DialogBuilder.getConfirmListener(this.parent);
            if (null != confirmListener) {
                confirmListener.onClick(view);
            }

            DialogCallback callback = DialogBuilder.getCallback(this.parent);
            if (callback != null) {
                callback.onDialogConfirmClick();
            }

        }
    }

    public static void showIfEnabled(Dialog dialog) {
        if (AppConfig.INSTANCE.isEnabled()) {
            showWithNavBar(dialog);
        }
    }

    /**
     * The nav-bar hook runs only when the dialog is not already showing and the registered
     * INavBarService is a DramaNaviBarService. show() is called in every case.
     */
    public static void showWithNavBar(Dialog dialog) {
        if (dialog instanceof Dialog && !dialog.isShowing()) {
            INavBarService service = (INavBarService) ServiceManager.getService(INavBarService.class);
            if (service instanceof DramaNaviBarService) {
                ((DramaNaviBarService) service).beforeDialogShow(dialog);
            }
        }

        dialog.show();
    }

    public static View.OnClickListener getConfirmListener(DialogBuilder builder) {
        return builder.confirmListener;
    }

    public static View.OnClickListener getNegativeListener(DialogBuilder builder) {
        return builder.negativeListener;
    }

    /**
     * Each method runs last in its click path, after any dismiss. onDialogCloseClick fires only
     * from the close icon.
     */
    public interface DialogCallback {
        void onDialogConfirmClick();

        void onDialogNegativeClick();

        void onDialogCloseClick();
    }
}
