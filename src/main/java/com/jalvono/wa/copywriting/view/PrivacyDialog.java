/*
 * Shows a non-cancelable consent dialog whose message links to the user agreement and privacy
 * policy, and records acceptance in shared preferences. Callers go through showPrivacy, which
 * reads the "first" flag from the "LuckyPrivacy" file and shows the dialog only while that flag is
 * still true, its default. Accepting writes false to the flag, so later showPrivacy calls show
 * nothing. Declining writes nothing, so the dialog appears again next time. Either button calls
 * the caller's listener and then dismisses.
 */
package com.jalvono.wa.copywriting.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.activity.PrivacyActivity;

/***
 * 隐私政策dialog
 */
public class PrivacyDialog extends Dialog {
    public interface OnClickBottomListener {
        void onPositiveClick();       //确定按钮
        void onNegtiveClick();        //取消按钮
    }

    private Button negtiveBn;
    private Button positiveBn;
    private TextView messageTv;
    /**
     * Must be non-null before a button is pressed, because both handlers call it without a check.
     */
    public OnClickBottomListener onClickBottomListener;

    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.CustomDialog);
        this.onClickBottomListener = onClickBottomListener;
    }

    /**
     * Returns the stored flag. True means the dialog was just shown and no consent is recorded
     * yet; false means consent was given earlier and nothing is shown.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        boolean privacy = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true);
        if (privacy) {
            PrivacyDialog privacyDialog = new PrivacyDialog(context, onClickBottomListener);
            privacyDialog.show();
        }
        return privacy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Together these stop Back presses and outside touches from closing the dialog, so it ends
        // only through one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // initView must run first because refreshView writes into messageTv.
        initView();
        refreshView();
        initEvent();
    }

    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, so the views exist before refreshView is
        // called here.
        super.show();
        refreshView();
    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);             //取消
        positiveBn = findViewById(R.id.positive);           //确定
        messageTv = findViewById(R.id.message);              //内容
    }

    private void refreshView() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        String s = "请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。";
        spannableString.append(s);
        ClickableSpan userAgreement = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyActivity.start(getContext(), 1);
            }
        };
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyActivity.start(getContext(), 0);
            }
        };
        // Offsets are character indexes into s. 9 to 13 covers the four characters inside the
        // first pair of book-title marks, and 16 to 20 those inside the second, so any edit to the
        // text means recomputing them.
        spannableString.setSpan(userAgreement, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacy, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(spannableString);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        spannableString.setSpan(colorSpan2, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(spannableString);
    }

    private void initEvent() {
        positiveBn.setOnClickListener(v -> handlePositiveClick(v));
        negtiveBn.setOnClickListener(v -> handleNegativeClick(v));
    }

    private void handlePositiveClick(View v) {
        SharedPreferences welcomeSP = getContext().getSharedPreferences("LuckyPrivacy",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = welcomeSP.edit();
        // apply() writes to disk asynchronously, but the in-memory value changes at once, so a
        // showPrivacy call right after already sees false.
        editor.putBoolean("first", false).apply();
        onClickBottomListener.onPositiveClick();
        dismiss();
    }

    private void handleNegativeClick(View v) {
        onClickBottomListener.onNegtiveClick();
        dismiss();
    }

}
