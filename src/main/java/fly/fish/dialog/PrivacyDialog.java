/*
 * Lazily created singleton that builds and shows a non-cancelable privacy consent dialog from
 * named layout, style and string resources. Inside a description string it turns two keywords, the
 * game agreement and the user privacy titles, into blue clickable links that open
 * WebDetailsActivity with the matching URL. show() stores the URLs and keyword strings in instance
 * fields, and the link spans read those fields only when tapped, so a later show() on the
 * singleton replaces what earlier links open. Cancel dismisses and reports onDismiss, while
 * confirm dismisses and reports onShow on the optional listener.
 */
package fly.fish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.callback.DialogListener;
import app.util2.ResourceUtils;

import fly.fish.activity.WebDetailsActivity;

public class PrivacyDialog {
    /**
     * Replaced by each show(); the button handlers dismiss whichever dialog this field holds when
     * they are clicked.
     */
    private Dialog dialog;
    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly constructed instance.
     */
    private volatile static PrivacyDialog instance = null;
    private String userPrivacy;//用户隐私政策
    private String gameAgreement;//游戏用户协议

    /**
     * Written by show() and read at click time when the game agreement link is tapped.
     */
    private String agreementUrl;



    private String privacyUrl;

    private PrivacyDialog() {}

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both passed the outer check from each creating one.
     */
    public static PrivacyDialog getInstance() {
        if (instance == null) {
            synchronized (PrivacyDialog.class) {
                if (instance == null) {
                    instance = new PrivacyDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Dismisses first, then reports the refusal through onDismiss with the dismissed dialog. A
     * null listener is allowed.
     */
    private void onCancelClick(DialogListener dialogListener, View view) {
        dialog.dismiss();
        if (dialogListener != null) {
            dialogListener.onDismiss(dialog);
        }
    }

    /**
     * Acceptance is reported through the listener's onShow, not through a separate accept
     * callback, and only after the dialog is dismissed.
     */
    private void onConfirmClick(DialogListener dialogListener, View view) {
        dialog.dismiss();
        if (dialogListener != null) {
            dialogListener.onShow(dialog);
        }
    }

    /**
     * Marks only the first occurrence of keyword in text with a click span and a colour span, then
     * sets ss on the view. It is called once per keyword on the same ss, so the spans accumulate.
     * For example, with text "Read A and B" and keyword "A", start is 5 and the spans cover 5 to
     * 6. The keyword must appear in text; otherwise start is -1 and setSpan rejects the range with
     * an exception.
     */
    private SpannableString highlightLinks(Context context, SpannableString ss, TextView tvContent, String text, String keyword) {
        // Despite the type, this span only colours the text blue and turns the underline off.
        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#409EFF"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The keyword is compared with the fields when the link is clicked, not when the
                // span is made, so the URL reflects the latest show().
                if (keyword.equals(gameAgreement)) {
                    startWebDetails(context, agreementUrl);
                } else if (keyword.equals(userPrivacy)) {
                    startWebDetails(context, privacyUrl);
                }

            }
        };
        int start = text.indexOf(keyword);
        ss.setSpan(clickableSpan, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(underlineSpan, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not deliver taps to ClickableSpan.onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(ss);
        // A transparent highlight stops a tapped link from flashing a background colour.
        tvContent.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        return ss;
    }

    private void startWebDetails(Context context, String url) {
        Intent intent = new Intent(context, WebDetailsActivity.class);
        // The URL travels as an intent extra under the key "url".
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public void show(Context context, String agreementUrl, String privacyUrl, String desc, DialogListener dialogListener) {
        dialog = new Dialog(context, ResourceUtils.getStyleId(context,"DialogStyle"));
        View view = ResourceUtils.inflateView(context,"asdk_dialog_privacy", null);
        dialog.setContentView(view);
        // setCancelable(false) blocks both the back key and outside touches, so only the two
        // buttons can close the dialog.
        dialog.setCancelable(false);//点击外部不可取消弹窗
        dialog.getWindow().setGravity(Gravity.CENTER);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The dialog takes 80% of the screen width; for example, 1080 px gives 864 px.
        int widthPx = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        layoutParams.width = widthPx;
        dialogWindow.setAttributes(layoutParams);

        TextView tvTitle = view.findViewById(ResourceUtils.getViewId(context,"tv_title"));
        TextView tvContent = view.findViewById(ResourceUtils.getViewId(context,"tv_content"));
        TextView tvPermission = view.findViewById(ResourceUtils.getViewId(context,"tv_permission"));
        Button btCancel = view.findViewById(ResourceUtils.getViewId(context,"btn_cancel"));
        Button btConfirm = view.findViewById(ResourceUtils.getViewId(context,"btn_comfirm"));
        // When desc is null or empty, the permission view keeps the text from its layout.
        if(!TextUtils.isEmpty(desc)){
            tvPermission.setText(desc);
        }
        //SpannableString 可点击的蓝色文字
        String text = ResourceUtils.getString(context, "asdk_privacy_description");
        SpannableString ss = new SpannableString(text);
        this.agreementUrl = agreementUrl;
        this.privacyUrl = privacyUrl;
        gameAgreement = ResourceUtils.getString(context, "asdk_game_agreement");
        gameAgreement = ResourceUtils.getString(context, "asdk_game_agreement");
        userPrivacy = ResourceUtils.getString(context, "asdk_user_privacy");
        // Both calls share one SpannableString, so the second adds its spans without removing the
        // first.
        highlightLinks(context, ss, tvContent, text, gameAgreement);
        highlightLinks(context, ss, tvContent, text, userPrivacy);


        btCancel.setOnClickListener(v -> {
            onCancelClick(dialogListener, v);
        });
        btConfirm.setOnClickListener(v -> {
            onConfirmClick(dialogListener, v);
        });

        dialog.show();
    }
}
